// Plain stand-in for the Pangle SDK's entry point, not the real library.
// init succeeds on the main looper; nothing is fetched.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGLoader;

public final class PAGSdk {
    private static boolean initSuccess;

    private PAGSdk() {
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGLoader.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getSDKVersion() {
        return "6.3.0.4";
    }
}
