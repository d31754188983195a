/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service with no network.
 * Every load delivers a blank ad on the main looper, 200 ms after it is asked for; show reports
 * the ad shown, then dismissed, as if closed at once.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** What the blank interstitial and app-open ads share. */
public abstract class FullScreenAd {
    /** How long a load takes, as a network round trip would. */
    public static final long LOAD_MILLIS = 200;
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The blank ad is closed at once: shown, then dismissed, before show returns. An ad shows
     * once; showing it again reports a failed show.
     */
    public void show(Activity activity) {
        if (fullScreenContentCallback == null) return;
        if (shown) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        shown = true;
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
