/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service with no network.
 * Every load delivers a blank ad on the main looper, 200 ms after it is asked for; show reports
 * the ad shown, then dismissed, as if closed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    /** A banner as wide as asked (in dp) and 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
