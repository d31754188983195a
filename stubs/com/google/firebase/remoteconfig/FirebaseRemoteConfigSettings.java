/*
 * Stand-in for Firebase Remote Config (its server and SDK are not served here). No server: values
 * come from the defaults XML, read through the app's resources; fetchAndActivate changes nothing.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        /** With no server there is no fetch to pace, so the interval is not kept. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
