// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings, not served by any
// registry here; written from this app's one caller (App.onCreate), with only the members it uses.
package com.google.firebase.remoteconfig;

/** Settings of {@link FirebaseRemoteConfig}: the minimum interval between two fetches. */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;
    
    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }
    
    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }
    
    public static class Builder {
        /** 12 hours unless set. */
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;
        
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Negative fetch interval: " + seconds);
            }
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }
        
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
