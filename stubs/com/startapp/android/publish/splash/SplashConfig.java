/*
 * Stand-in for the StartApp ad SDK, so the app builds and runs without an ad network: no ad is
 * ever ready and no splash is shown.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
