/*
 * Stand-in for the StartApp ad SDK, so the app builds and runs without an ad network: no ad is
 * ever ready and no splash is shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
