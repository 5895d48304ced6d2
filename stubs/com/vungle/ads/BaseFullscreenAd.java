/*
 * Stand-in for the Vungle SDK's full-screen ad: play reports start, impression, click, the reward
 * of a rewarded ad and the end, on the main looper.
 */
package com.vungle.ads;

import android.content.Context;

public abstract class BaseFullscreenAd extends BaseAd {
    BaseFullscreenAd(Context context, String placementId, AdConfig config) {
        super(context, placementId);
    }

    public void play(Context context) {
        main.post(() -> {
            listener.onAdStart(this);
            listener.onAdImpression(this);
            listener.onAdClicked(this);
            if (listener instanceof RewardedAdListener) ((RewardedAdListener) listener).onAdRewarded(this);
            listener.onAdEnd(this);
        });
    }
}
