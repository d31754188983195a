/*
 * Callback through which AdsManager asks its registered receiver to remove the banner.
 */
package com.ixtelix.concealed.others.ads_manager;

public interface AdsManagerMainActivityCommunicator {
    void removeBannerAd();
}
