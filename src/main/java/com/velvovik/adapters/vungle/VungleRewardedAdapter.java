package com.velvovik.adapters.vungle;

import android.content.Context;

import com.velvovik.internal.services.SdkServices;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;

public final class VungleRewardedAdapter
        extends VungleInterstitialAdapter
        implements RewardedAdListener {

    public VungleRewardedAdapter(String id, String markup) {
        super(id, markup);
    }

    @Override
    public void startRequest() {
        Context context = findContext().getApplicationContext();
        RewardedAd rewardedAd = new RewardedAd(context, getPlacementId(), new AdConfig());
        rewardedAd.setAdListener(this);
        // The user id is set only when SdkServices.userId is non-empty.
        if (SdkServices.userId != null && SdkServices.userId.length() > 0) {
            rewardedAd.setUserId(SdkServices.userId);
        }
        rewardedAd.load(getAdMarkup());

        // Stored through the base class, so readiness, show and onDispose() cleanup apply unchanged.
        setInterstitial(rewardedAd);
    }

    @Override
    public void onAdRewarded(BaseAd ad) {
        releaseContent();
    }
}
