/*
 * Ad unit ID strings for banner, interstitial and app-open ads, each paired with a second ID whose
 * name marks it for testing; two of those second IDs are private.
 */
package com.ixtelix.concealed.others;

public class Constants {
    public static final String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    private static final String bannerTestAdUnitId = "ca-app-pub-3940256099942544/6300978111";

    public static final String interstitialAdUnitId  = "ca-app-pub-0000000000000000/0000000002";
    private static final String interstitialTestAdUnitId = "ca-app-pub-3940256099942544/1033173712";

    public static final String openAppAdUnitId = "ca-app-pub-0000000000000000/0000000003";
    public static final String openAppTestAdUnitId  = "ca-app-pub-3940256099942544/3419835294";


}
