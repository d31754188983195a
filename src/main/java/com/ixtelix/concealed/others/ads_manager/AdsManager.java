/*
 * Interstitial and banner ad handling behind a lazily created singleton that holds the application
 * context. One interstitial is loaded at a time; checkAndShowAd decides, from a counter and from
 * the time since the last dismissal, whether to show it or to run the caller's Runnable at once.
 * When the ad is shown, the Runnable is kept in adClosure and run by mainAdListener after the ad
 * closes or fails, and that listener also starts the next load. Banners are built at adaptive
 * width, and removeAdsFromApp asks a weakly held receiver to drop them.
 */
package com.ixtelix.concealed.others.ads_manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixtelix.concealed.helpers.MainHelpers;
import com.ixtelix.concealed.others.Constants;
import com.ixtelix.concealed.others.data_access.RemoteConfigDataAccess;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AdsManager {

    private static AdsManager instance;

    private final Context context;
    private InterstitialAd mInterstitialAd;

    private Runnable adClosure;
    /**
     * Held weakly, so this singleton does not keep the receiver reachable; get() may return null
     * once it is collected.
     */
    private WeakReference<AdsManagerMainActivityCommunicator> adsManagerMainActivityCommunicator;

    private final int FIRST_SHOWN_NUMBER = 1;
    private final int TIME_REQUIRED_TO_PASS_TO_SHOW_INTERSTITIAL_IN_SECONDS = 1;
    private final int TIME_REQUIRED_TO_PASS_TO_SHOW_INTERSTITIAL_BASED_ONLY_ON_TIME_IN_SECONDS = 2 * 60;

    private Date interstitialAdLastShownDate;
    /**
     * Position in a cycle that wraps to FIRST_SHOWN_NUMBER after reaching
     * RemoteConfigDataAccess.getAd2(); an ad may show when the value is 1 or getAd1().
     */
    private int adCounter = 0;
    /**
     * Set after a failed load, so the next checkAndShowAd call requests a new ad instead of only
     * waiting.
     */
    private boolean isInterstitialFailedToLoad = false;

    private AdsManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance on the first call; later calls ignore their context argument.
     */
    public static AdsManager shared(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    public void removeAdsFromApp () {
        if (adsManagerMainActivityCommunicator != null && adsManagerMainActivityCommunicator.get() != null) {
            adsManagerMainActivityCommunicator.get().removeBannerAd();
        }
        // Clearing the callback and the ad makes both show methods run their closures directly; a
        // load already in progress can still set a new ad afterwards.
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(null);
            mInterstitialAd = null;
        }
    }

    public void enableAdsFromApp () {
        // Only starts a load; nothing can show until that load completes.
        loadInterstitial();
    }


    public void loadInterstitial() {
        InterstitialAd.load(context,Constants.interstitialAdUnitId , new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        isInterstitialFailedToLoad = false;
                        // Attaching mainAdListener here routes the dismissal or failure of every
                        // shown interstitial through one place.
                        mInterstitialAd.setFullScreenContentCallback(mainAdListener);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        isInterstitialFailedToLoad = true;
                    }
                });
    }

    /**
     * Skips the counter and time rules: it shows whenever an ad is loaded, and otherwise runs the
     * closure right away.
     */
    public void showInterstitialIfAvailable(Activity activity , Runnable adClosure) {
        if (mInterstitialAd != null) {
            this.adClosure = adClosure;
            mInterstitialAd.show(activity);
        } else {
            adClosure.run();
        }
    }

    /**
     * adClosure must be set before every show, because dismissal and a failed show run it without
     * a null check. Both drop the used ad, so it is never shown again while the next one loads.
     */
    final FullScreenContentCallback mainAdListener = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            mInterstitialAd = null;
            loadInterstitial();
            adClosure.run();
            adClosure = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            mInterstitialAd = null;
            loadInterstitial();
            adClosure.run();
            adClosure = null;
            // Only a real dismissal stamps the time, so the time checks in checkAndShowAd count
            // from it; a failed show leaves the previous stamp in place.
            interstitialAdLastShownDate = new Date();
        }
    };

    public void checkAndShowAd(Activity activity , Runnable adClosure) {
        System.out.println("5osh");
        // Each early exit counts the call unless the counter already sits on a show value, so a
        // missed chance to show carries over to the next call.
        if (isInterstitialFailedToLoad) {
            increaseAdCounterOnlyIfAdCounterNotCurrentlyAwaitingForInterstitial();
            loadInterstitial();
            adClosure.run();
            return;
        }

        if (!isInterstitialAdAvailable()) {
            increaseAdCounterOnlyIfAdCounterNotCurrentlyAwaitingForInterstitial();
            adClosure.run();
            return;
        }

        if (!didPassedTimeSinceLastInterstitialShown()) {
            increaseAdCounterOnlyIfAdCounterNotCurrentlyAwaitingForInterstitial();
            adClosure.run();
            return;
        }

        // With getAd1() 3, getAd2() 5 and an ad ready, the counter seen at each call runs
        // 0,1,2,3,4,5,1,...; calls that see 1 or 3 show the ad, and the others only count up.
        if (shouldShowInterstitialBasedOnCounter()) {
            increaseAdCounter();
            this.adClosure = adClosure;
            mInterstitialAd.show(activity);
        } else {
            // An off-counter call still shows once the last dismissal is at least 2*60 units old;
            // the counter is set to 2, the same value it reaches after a show at 1. With no
            // dismissal yet, this check is false.
            if (shouldShowInterstitialBasedOnDate()) {
                resetAdCounterAfterInterstitialShown();
                this.adClosure = adClosure;
                mInterstitialAd.show(activity);
            } else {
                increaseAdCounter();
                adClosure.run();
            }
        }
    }

    private boolean shouldShowInterstitialBasedOnCounter () {
        return (adCounter == RemoteConfigDataAccess.getAd1() || adCounter == FIRST_SHOWN_NUMBER);
    }

    private boolean isCantShowInterstitialBasedOnCounter () {
        return !(adCounter == RemoteConfigDataAccess.getAd1() || adCounter == FIRST_SHOWN_NUMBER);
    }

    private boolean shouldShowInterstitialBasedOnDate () {
        return interstitialAdLastShownDate !=null ? MainHelpers.timeIntervalSince(interstitialAdLastShownDate) >= TIME_REQUIRED_TO_PASS_TO_SHOW_INTERSTITIAL_BASED_ONLY_ON_TIME_IN_SECONDS : false;
    }

    private boolean didPassedTimeSinceLastInterstitialShown () {
        // Before any dismissal, time never blocks a show; after one, MainHelpers.timeIntervalSince
        // must reach the one-unit minimum.
        return (interstitialAdLastShownDate == null ? true :  MainHelpers.timeIntervalSince(interstitialAdLastShownDate) >= TIME_REQUIRED_TO_PASS_TO_SHOW_INTERSTITIAL_IN_SECONDS);
    }

    private boolean isInterstitialAdAvailable () {
        return  mInterstitialAd!=null;
    }

    private void increaseAdCounterOnlyIfAdCounterNotCurrentlyAwaitingForInterstitial () {
        if (isCantShowInterstitialBasedOnCounter()) {
            increaseAdCounter();
        }
    }

    private void increaseAdCounter () {
        // Wraps to FIRST_SHOWN_NUMBER rather than 0 once the counter reaches getAd2(); if getAd2()
        // is lowered below the current value, the counter wraps on the next call.
        if (adCounter >= RemoteConfigDataAccess.getAd2() ) {
            adCounter = FIRST_SHOWN_NUMBER;
        } else {
            adCounter+=1;
        }
    }

    private void resetAdCounterAfterInterstitialShown () {
        adCounter = 2;
    }

    public AdView loadAndAddBannerToFrameLayout(FrameLayout adViewContainer, Activity activity) {
        AdView bannerView = new AdView(activity);
        bannerView.setAdUnitId(Constants.bannerAdUnitId);
        bannerView.setAdSize(getBannerSize());
        // The banner stays GONE until a load succeeds, so a failed load takes up no space.
        bannerView.setVisibility(View.GONE);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerView.setVisibility(View.VISIBLE);
            }
        });
        adViewContainer.addView(bannerView);
        AdRequest request = new AdRequest.Builder().build();
        bannerView.loadAd(request);
        return bannerView;
    }

    private AdSize getBannerSize() {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts to dp, e.g. 1080 px at density 2.75 gives 392.7, truncated to 392, which
        // becomes the adaptive banner width for the current orientation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public void setAdsManagerMainActivityCommunicator(AdsManagerMainActivityCommunicator adsManagerMainActivityCommunicator) {
        // Replaces any earlier receiver; removeAdsFromApp checks for a collected reference before
        // using it.
        this.adsManagerMainActivityCommunicator = new WeakReference<>(adsManagerMainActivityCommunicator);
    }
}
