// Plain stand-in for the Pangle SDK's interstitial, not the real library.
// show reports shown, click and dismissed on the main looper.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGLoader;
import com.bytedance.sdk.openadsdk.api.PangleAd;

public class PAGInterstitialAd extends PangleAd {
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd(String slotId) {
        super(slotId);
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGLoader.answer(listener, () -> new PAGInterstitialAd(slotId));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowed();
            listener.onAdClicked();
            listener.onAdDismissed();
        });
    }
}
