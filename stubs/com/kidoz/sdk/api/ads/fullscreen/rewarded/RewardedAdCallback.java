// Plain stand-in for the Kidoz SDK's rewarded listener, not the real library.
package com.kidoz.sdk.api.ads.fullscreen.rewarded;

import com.kidoz.sdk.api.general.KidozError;

public interface RewardedAdCallback {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(KidozError error);

    void onAdShown(RewardedAd ad);

    void onAdFailedToShow(KidozError error);

    void onAdImpression();

    void onRewardReceived();

    void onAdClosed(RewardedAd ad);
}
