/*
 * Stand-in for the Vungle SDK's base ad: load(adMarkup) answers on the main looper with the ad,
 * whose creative id is made from the markup; a load fails only after a test's setLoadError.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    private static VungleError loadError;
    final Handler main = new Handler(Looper.getMainLooper());
    BaseAdListener listener;
    private String creativeId;

    BaseAd(Context context, String placementId) {
    }

    /** The next loads fail with this error; null lets them succeed. */
    public static void setLoadError(VungleError error) {
        loadError = error;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setAdListener(BaseAdListener listener) {
        this.listener = listener;
    }

    public void load(String adMarkup) {
        VungleError error = loadError;
        main.post(() -> {
            if (error != null) {
                listener.onAdFailedToLoad(this, error);
                return;
            }
            creativeId = "creative-" + adMarkup;
            listener.onAdLoaded(this);
        });
    }
}
