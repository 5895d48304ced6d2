/*
 * Loads and shows a Pangle rewarded ad. startRequest asks the SDK to load with this adapter as
 * listener. onAdLoaded binds the ad and reports success to the agent only when binding worked, and
 * onError goes through the shared code mapping. When an activity is attached, the stored ad is
 * shown. Its show, dismiss and reward callbacks forward to onAdShown, onAdClosed and
 * releaseContent.
 */
package com.velvovik.adapters.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.velvovik.mediation.MediationAgent;

import kotlin.jvm.internal.Intrinsics;

public final class PangleRewardedAdapter extends MediationAgent implements
        PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener, PangleAdHolder {

    private PangleAd ad;

    @Override
    public PangleAd getAd() {
        return ad;
    }

    @Override
    public void setAd(PangleAd pangleAd) {
        this.ad = pangleAd;
    }


    public PangleRewardedAdapter(String slotId) {
        super(slotId);
        Intrinsics.checkNotNullParameter(slotId, "slotId");
    }

    @Override
    public void onDispose() {
        super.onDispose();
        setAd(null);
    }

    @Override
    public boolean isCached() {
        // A bound ad is also required, so the adapter reports not cached after dispose or after a
        // lost instance.
        return super.isCached() && getAd() != null;
    }

    @Override
    public void startRequest() {
        final var request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(getPlacementId(), request, this);
    }

    @Override
    public void onAdShowed() {
        onAdShown();
    }

    @Override
    public void onAdDismissed() {
        onAdClosed();
    }

    @Override
    public void onUserEarnedRewardFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
        releaseContent();
    }


    @Override
    public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
        if (PangleAdCallbacks.bindAd(this, pagRewardedAd)) onAdLoaded();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        PangleAdCallbacks.handleLoadError(this, errorCode, errorMessage);
    }


    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A missing or non-rewarded ad leads to showNotReady instead of showing.
        PAGRewardedAd ad = getAd() instanceof PAGRewardedAd ? (PAGRewardedAd) getAd() : null;
        if (ad != null) {
            // The listener is set before show so that the show, dismiss and reward events reach
            // this adapter.
            ad.setAdInteractionListener(this);
            ad.show(activity);
        } else showNotReady();
    }
}
