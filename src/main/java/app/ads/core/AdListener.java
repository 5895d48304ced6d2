/*
 * Callbacks for one ad's load, show, completion, close and error. AdListenerDefaults supplies
 * static bodies that implementers can call: shown and closed do nothing, while error and loaded
 * only check their argument. No default is given for onComplete.
 */
package app.ads.core;

import kotlin.jvm.internal.Intrinsics;

public interface AdListener {
    void onAdLoaded(AdInfo2 ad);
    void onAdShown();
    void onComplete();
    void onClosed();
    void onAdError(String message);
    final class AdListenerDefaults {
        public static void onShownDefault(AdListener listener) {
        }
        public static void onClosedDefault(AdListener listener) {
        }
        public static void onErrorDefault(AdListener listener, String message) {
            // Throws if message is null; otherwise does nothing.
            Intrinsics.checkNotNullParameter(message, "message");
        }
        public static void onLoadedDefault(AdListener listener, AdInfo2 ad) {
            // Throws if ad is null; otherwise does nothing.
            Intrinsics.checkNotNullParameter(ad, "ad");
        }
    }
}
