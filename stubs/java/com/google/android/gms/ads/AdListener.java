// Stand-in for Google Mobile Ads' AdListener: ad event callbacks, empty by default. Never called here, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
