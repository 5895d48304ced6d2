/*
 * Stand-in for the Vungle (Liftoff Monetize) SDK's entry point: init starts the SDK at once and
 * answers on the main looper;
 * the bidding token is made on this device.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VungleAds {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private boolean initialized;

        public void init(Context context, String appId, InitializationListener listener) {
            initialized = true;
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }

        public boolean isInitialized() {
            return initialized;
        }

        public String getBiddingToken(Context context) {
            return "token-" + context.getPackageName();
        }

        /**
         * Fixed here; the real SDK reports its running version.
         */
        public String getSdkVersion() {
            return "7.4.2";
        }
    }
}
