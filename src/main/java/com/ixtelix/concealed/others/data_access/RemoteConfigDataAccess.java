/*
 * Sets Firebase Remote Config to fetch at most once an hour, falls back to bundled XML defaults,
 * starts a fetch-and-activate, and reads two long parameters as ints.
 */
package com.ixtelix.concealed.others.data_access;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixtelix.concealed.R;

public class RemoteConfigDataAccess {
    public static void configure(){
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.default_remote_config);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public static int getAd1(){
        // The long is narrowed to int, so a value outside the int range wraps. The getters read
        // whatever values are active at call time, so they may run before the fetch in configure
        // completes.
        return (int) FirebaseRemoteConfig.getInstance().getLong("ad1_android");
    }

    public static int getAd2(){
        return (int) FirebaseRemoteConfig.getInstance().getLong("ad2_android");
    }
}
