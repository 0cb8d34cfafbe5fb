/*
 * Stand-in for the Google Mobile Ads SDK, so the app builds and runs without an ad network: no ad
 * is ever loaded, so no listener is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
