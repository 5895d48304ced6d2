// Plain stand-in for the Kidoz SDK's rewarded ad, not the real library.
// load answers on the main looper with the ad.
package com.kidoz.sdk.api.ads.fullscreen.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ads.fullscreen.FullScreenAd;

public class RewardedAd extends FullScreenAd {
    private final RewardedAdCallback callback;

    private RewardedAd(RewardedAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(callback)));
    }

    @Override
    protected void play() {
        callback.onAdShown(this);
        callback.onAdImpression();
        callback.onRewardReceived();
        callback.onAdClosed(this);
    }
}
