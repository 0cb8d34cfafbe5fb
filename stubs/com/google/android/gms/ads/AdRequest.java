/*
 * Stand-in for the Google Mobile Ads SDK, so the app builds and runs without an ad network: no ad
 * is ever loaded, so no listener is ever called.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
