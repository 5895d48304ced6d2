// Plain stand-in for the Kidoz SDK's entry point (com.kidoz.sdk.api.Kidoz), not the real library.
// Starting succeeds on the main looper; nothing is fetched.
package com.kidoz.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.interfaces.KidozInitializationListener;

public final class Kidoz {
    private static boolean initialised;

    private Kidoz() {
    }

    public static void initialize(Context context, String publisherId, String token, KidozInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialised = true;
            listener.onInitSuccess();
        });
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static String getSDKVersion() {
        return "9.1.2";
    }
}
