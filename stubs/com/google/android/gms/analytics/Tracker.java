/*
 * Stand-in for Google Play services' analytics Tracker: it sends nothing.
 */
package com.google.android.gms.analytics;

public final class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
