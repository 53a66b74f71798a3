// Stand-in for Google Mobile Ads' MobileAds entry point: initialisation does nothing and rewarded videos never load.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** Does nothing. */
    public static void initialize(Context context, String applicationId) {
    }

    /** Returns a new rewarded video ad that never loads. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NeverLoadingRewardedVideoAd();
    }

    /** A rewarded video ad in which no video ever loads, so show() does nothing and no listener is called. */
    private static final class NeverLoadingRewardedVideoAd implements RewardedVideoAd {

        /** Ignored: no ad event ever happens. */
        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        }

        /** Does nothing: no video is requested and no listener callback follows. */
        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        /** Does nothing: there is never a loaded video to show. */
        @Override
        public void show() {
        }
    }
}
