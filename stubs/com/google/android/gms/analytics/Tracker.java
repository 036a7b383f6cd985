/*
 * Stand-in for Google Play services' analytics Tracker: it keeps its setting and sends nothing.
 */
package com.google.android.gms.analytics;

public final class Tracker {
    private boolean mAdvertisingIdCollection;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }
}
