// Stand-in for IronSource's utilities: the SDK version.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    private IronSourceUtils() {
    }

    /**
     * A fixed string here; IronSource gives the version of the SDK in use.
     */
    public static String getSDKVersion() {
        return "8.4.0";
    }
}
