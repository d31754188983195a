/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service with no network.
 * Every load delivers a blank ad on the main looper, 200 ms after it is asked for; show reports
 * the ad shown, then dismissed, as if closed at once.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
