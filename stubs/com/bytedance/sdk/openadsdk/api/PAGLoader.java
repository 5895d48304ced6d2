// Plain stand-in for the Pangle SDK's loading, not the real library: answers on the main looper
// with the ad, or with the error a test set for the next load.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class PAGLoader {
    /** A test sets an error code that the next load reports; it is used once. */
    public static int nextErrorCode;
    /** The application context the SDK was started with; views are made with it. */
    public static Context context;

    private PAGLoader() {
    }

    public static <T> void answer(PAGLoadListener<T> listener, Supplier<T> ad) {
        int error = nextErrorCode;
        nextErrorCode = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) listener.onError(error, "Error " + error);
            else listener.onAdLoaded(ad.get());
        });
    }
}
