// Plain stand-in for the Pangle SDK's loading, not the real library: answers on the main looper
// with the ad.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class PAGLoader {
    /** The application context the SDK was started with; views are made with it. */
    public static Context context;

    private PAGLoader() {
    }

    public static <T> void answer(PAGLoadListener<T> listener, Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad.get()));
    }
}
