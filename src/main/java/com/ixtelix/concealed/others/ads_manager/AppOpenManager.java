/*
 * Loads and shows a single app-open ad through a lazily created singleton that holds the
 * application context. loadAd requests a portrait ad unless a usable one is already held; a
 * successful load records its time and runs an optional closure. showAdIfAvailable runs the
 * caller's closure at once if the last stored show time is under 60 seconds old (unless forced),
 * if an ad is already on screen, or if no usable ad is held. Otherwise it shows the ad and runs
 * the closure after dismissal or a failed show, reloading in both cases.
 */
package com.ixtelix.concealed.others.ads_manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixtelix.concealed.others.Constants;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;

import java.util.Date;

public class AppOpenManager {

    private static AppOpenManager instance;
    private final Context context;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime = 0;
    /**
     * Static, so it is shared by every instance; it is set only once the ad is on screen and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;

    private Runnable appOpenAdLoadClosure;

    private final int TIME_REQUIRED_TO_PASS_TO_SHOW_APP_OPEN_IN_SECONDS = 60;

    public AppOpenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppOpenManager shared(Context context) {
        if (instance == null) {
            instance = new AppOpenManager(context);
        }
        return instance;
    }

    public void setOnLoadAdClosure(Runnable onLoadAdClosure) {
         this.appOpenAdLoadClosure = onLoadAdClosure;
    }

    /** Request an ad. */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }
        // A new callback is built for each request; a failed load does nothing, so only a later
        // loadAd call tries again.
        loadCallback =new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loadTime = (new Date()).getTime();
                        appOpenAd = ad;
                        // The closure from setOnLoadAdClosure runs after every successful load,
                        // including reloads after a dismissal.
                        if (appOpenAdLoadClosure != null) {
                            appOpenAdLoadClosure.run();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, Constants.openAppAdUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        // An ad more than four hours old counts as unavailable, so loadAd replaces it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // An ad loaded at T and checked at T+3h gives 10,800,000 < 14,400,000, so it is available;
        // at exactly T+4h the check fails.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void showAdIfAvailable(Activity activity, @NonNull Runnable closure , boolean isForcedToShow) {
        if (!isForcedToShow) {
            // An ad dismissed 45 s ago gives 45,000 < 60,000, so the closure runs with neither a
            // show nor a reload.
            if ((System.currentTimeMillis() - SharedPrefDataAccess.getLastAppOpenAdShownDate(context)) < (TIME_REQUIRED_TO_PASS_TO_SHOW_APP_OPEN_IN_SECONDS * 1000L)) {
                closure.run();
                return;
            }
        }

        // Both cases still call loadAd, which returns early when a usable ad is already held.
        if (isShowingAd || !isAdAvailable()) {
            closure.run();
            loadAd();
            return;
        }

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Only dismissal stores the time for the 60-second wait; the ad is cleared before
                // loadAd, so a new request goes out.
                SharedPrefDataAccess.setLastAppOpenAdShownDate(context);
                appOpenAd = null;
                isShowingAd = false;
                closure.run();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed ad is dropped and replaced, and the caller goes on as after a dismissal.
                appOpenAd = null;
                closure.run();
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        };
        // The callback is attached before show so that every show event reaches it.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

        appOpenAd.show(activity);


    }
}
