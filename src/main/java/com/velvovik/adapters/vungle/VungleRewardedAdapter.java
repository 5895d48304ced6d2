package com.velvovik.adapters.vungle;

import android.content.Context;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;

public final class VungleRewardedAdapter
        extends VungleInterstitialAdapter
        implements RewardedAdListener {

    public VungleRewardedAdapter(String id, String placement) {
        super(id, placement);
    }

    @Override
    public void m0() {
        Context context = T().getApplicationContext();
        RewardedAd rewardedAd = new RewardedAd(context, z(), new AdConfig());
        rewardedAd.setAdListener(this);
        // The user id is set only when C() is non-empty.
        if (C().length() > 0) {
            rewardedAd.setUserId(C());
        }
        rewardedAd.load(getPlacementId());

        // Stored through the base class, so readiness, show and q() cleanup apply unchanged.
        setInterstitial(rewardedAd);
    }

    @Override
    public void onAdRewarded(BaseAd ad) {
        c0();
    }
}
