// Stands in for the Exchange rendering SDK's privacy settings.
package com.velvovik.adapters.exchange.rendering.utils.helpers;

public final class SdkSettings {
    private static Boolean consent;
    private static boolean coppa;

    private SdkSettings() {
    }

    public static void setConsent(Boolean value) {
        consent = value;
    }

    public static void setCoppa(boolean value) {
        coppa = value;
    }
}
