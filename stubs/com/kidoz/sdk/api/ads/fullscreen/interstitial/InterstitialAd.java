// Plain stand-in for the Kidoz SDK's interstitial, not the real library.
// load answers on the main looper with the ad.
package com.kidoz.sdk.api.ads.fullscreen.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ads.fullscreen.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private final InterstitialAdCallback callback;

    private InterstitialAd(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, InterstitialAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(callback)));
    }

    @Override
    protected void play() {
        callback.onAdShown(this);
        callback.onAdImpression();
        callback.onAdClosed(this);
    }
}
