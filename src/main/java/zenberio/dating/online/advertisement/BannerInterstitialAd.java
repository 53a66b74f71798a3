/*
 * Shows Google Mobile Ads: a banner in a given AdView, and one shared interstitial held in a
 * static field and reloaded after each close. Click and swipe counters are kept in the "AppPref"
 * shared preferences. When a counter reaches its threshold, it calls displayInterstitialAd and
 * then resets. loadInterStitialAd has to run first, because display does nothing while the
 * interstitial is null or not loaded.
 */
package zenberio.dating.online.advertisement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import zenberio.dating.online.R;

public class BannerInterstitialAd {
    private static final String TAG = "mye";
    /**
     * Shared by every static method and replaced on each loadInterStitialAd call.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Click threshold. With 5, five calls store counts 1 to 5 and the sixth call shows the ad, so
     * an ad appears on every sixth click.
     */
    public static int intstlAdCounter = 5;
    /**
     * Swipe threshold. With 3, the ad comes on every fourth swipe.
     */
    public static int intstlAdCounterSwipe = 3;
    private InterstitialAd interstitialAd;
    public static String testerDeviceId = "E1EC99403E66E7DD886FEAE4766C7DB3";
    public static void loadBannerAd(final Context context, AdView adView) {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("loadBannerAd", "" + e);
        }
    }

    /**
     * Builds a fresh interstitial for the ad unit in R.string.Interstitial_id and starts loading
     * it. Any exception is only logged.
     */
    public static void loadInterStitialAd(final Context context) {
        try {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.Interstitial_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(testerDeviceId)
                    .build();

            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading after a close keeps an ad ready for the next threshold. The check
                    // avoids starting a second load while one is running or an ad is already held.
                    if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()){
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice(testerDeviceId)
                                .build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("loadInterstitialAd", "" + e);
        }
    }
    public static void increaseClickCounterForAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key reads as 0, so the first call stores 1.
        final int intstlAdCounterShared = sharedPreferences.getInt("shdisplayInterstitialCounter", 0);
        if (intstlAdCounterShared >= intstlAdCounter) {
            Log.e(TAG, "intstlAdCounter" + intstlAdCounterShared);
            // The counter resets even when no ad is loaded and nothing is shown.
            displayInterstitialAd();
            editor.putInt("shdisplayInterstitialCounter", 0).apply();
        } else {
            editor.putInt("shdisplayInterstitialCounter", intstlAdCounterShared + 1).apply();
            Log.e(TAG, "intstlAdCounter" + intstlAdCounterShared);
        }
    }
    /**
     * Same flow as increaseClickCounterForAd, but with its own key and the swipe threshold, so the
     * two counts never affect each other.
     */
    public static void increaseClickCounterForSwipe(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        final int intstlAdCounterShared = sharedPreferences.getInt("shdisplayInterstitialCounterSwipe", 0);
        if (intstlAdCounterShared >= intstlAdCounterSwipe) {
            Log.e(TAG, "intstlAdCounter" + intstlAdCounterShared);
            displayInterstitialAd();
            editor.putInt("shdisplayInterstitialCounterSwipe", 0).apply();
        } else {
            editor.putInt("shdisplayInterstitialCounterSwipe", intstlAdCounterShared + 1).apply();
            Log.e(TAG, "intstlAdCounter" + intstlAdCounterShared);
        }
    }


    public static void displayInterstitialAd() {
        try {
            // A display requested before loading finishes is skipped, not queued; the ad simply
            // does not appear this time.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } catch (Exception ex) {
            Log.e("BannerIntrestial", "displayInterstitialAd " + ex);
        }
    }

}
