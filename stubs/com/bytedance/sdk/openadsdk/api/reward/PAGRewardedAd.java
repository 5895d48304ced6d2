// Plain stand-in for the Pangle SDK's rewarded ad, not the real library.
// show reports shown, click, the reward and dismissed on the main looper.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGLoader;
import com.bytedance.sdk.openadsdk.api.PangleAd;

public class PAGRewardedAd extends PangleAd {
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String slotId) {
        super(slotId);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGLoader.answer(listener, () -> new PAGRewardedAd(slotId));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowed();
            listener.onAdClicked();
            listener.onUserEarnedReward(new PAGRewardItem());
            listener.onAdDismissed();
        });
    }
}
