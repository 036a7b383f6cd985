/*
 * Stand-in for Google Play services' InterstitialAd. No ad server is reached, so an ad is never
 * loaded: isLoaded() is always false and show() is never reached by the app.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
