/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service with no network.
 * Every load delivers a blank ad on the main looper, 200 ms after it is asked for; show reports
 * the ad shown, then dismissed, as if closed at once.
 */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        mainHandler.postDelayed(() -> callback.onAdLoaded(new AppOpenAd()), LOAD_MILLIS);
    }
}
