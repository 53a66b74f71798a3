// Stand-in for Google Mobile Ads' AdRequest: an ad request that carries nothing, since no ad ever loads here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an AdRequest; test devices are accepted and ignored. */
    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
