/* Stand-in for the Start.io SDK's entry point. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static String getVersion() {
        return "5.1.0";
    }
}
