// Stands in for the Exchange rendering SDK's global settings and start.
package com.velvovik.adapters.exchange;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ExchangeSettings {
    public static final String SDK_VERSION = "3.9.7";

    private static String domain;

    private ExchangeSettings() {
    }

    public interface InitializationListener {
        void onInitializationComplete();
    }

    public static void initializeSdk(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }

    public static void setDomain(String value) {
        domain = value;
    }
}
