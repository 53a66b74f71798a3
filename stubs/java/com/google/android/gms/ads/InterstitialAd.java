// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad that never loads, so it is never shown and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Ignored: no ad is ever requested. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Ignored: no ad event ever happens. */
    public void setAdListener(AdListener adListener) {
    }

    /** Does nothing: no ad is requested and no listener callback follows. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never a loaded ad to show. */
    public void show() {
    }
}
