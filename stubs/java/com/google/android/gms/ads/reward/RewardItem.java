// Stand-in for Google Mobile Ads' RewardItem: the reward handed to onRewarded (no member of it is used here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
