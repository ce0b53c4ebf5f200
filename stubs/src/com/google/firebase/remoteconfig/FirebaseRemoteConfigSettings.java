/*
 * Stand-in for Firebase Remote Config's settings (the Firebase client is not served). Developer
 * mode changes nothing in the stand-in's fetching, so no setting is kept.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * Drops the flag, unlike Firebase, which keeps it in the built settings.
         */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
