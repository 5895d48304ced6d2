/*
 * Adds a reward callback to AdListener. RewardedAdListenerDefaults gives static default bodies
 * that forward to AdListener.AdListenerDefaults, so they do no more than the null checks those
 * perform.
 */
package app.ads.core;

import kotlin.jvm.internal.Intrinsics;

public interface RewardedAdListener extends AdListener {
    void onReward(AdInfo2 ad);
    final class RewardedAdListenerDefaults {
        public static void onShownDefault(RewardedAdListener listener) {
            AdListener.AdListenerDefaults.onShownDefault(listener);
        }
        public static void onClosedDefault(RewardedAdListener listener) {
            AdListener.AdListenerDefaults.onClosedDefault(listener);
        }
        public static void onErrorDefault(RewardedAdListener listener, String message) {
            // The message is checked here and again in the forwarded call; either check throws on
            // null.
            Intrinsics.checkNotNullParameter(message, "message");
            AdListener.AdListenerDefaults.onErrorDefault(listener, message);
        }
        public static void onImpressionDefault(RewardedAdListener listener, AdInfo2 ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            // The impression default forwards to the loaded default, whose only effect is the null
            // check on ad.
            AdListener.AdListenerDefaults.onLoadedDefault(listener, ad);
        }
    }
}
