/*
 * Loads a Pangle interstitial and shows it once an activity is attached. startRequest starts the
 * load with this object as load listener; the loaded ad is accepted through
 * PangleAdCallbacks.bindAd and kept through the PangleAdHolder accessors, where PangleBidder reads
 * it. The interaction listener is set only at show time, and its show and dismiss callbacks become
 * onAdShown and onAdClosed. isCached requires a held ad, and onDispose drops it.
 */
package com.velvovik.adapters.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.velvovik.mediation.MediationAgent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PangleInterstitialAgent extends MediationAgent
        implements PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener, PangleAdHolder {

    public PangleInterstitialAgent(@NotNull String slotId) {
        super(slotId);
        Intrinsics.checkNotNullParameter(slotId, "slotId");
    }

    /**
     * The held ad; null before a bind and after dispose.
     */
    private PangleAd ad;

    @Nullable
    @Override
    public PangleAd getAd() {
        return ad;
    }

    @Override
    public void setAd(@Nullable PangleAd pangleAd) {
        ad = pangleAd;
    }

    @Override
    public boolean isCached() {
        return super.isCached() && getAd() != null;
    }

    @Override
    public void startRequest() {
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(getPlacementId(), request, this);
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd interstitialAd) {
        // The load is reported only when bindAd accepts the ad.
        if (PangleAdCallbacks.bindAd(this, interstitialAd)) {
            onAdLoaded();
        }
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
    public void onError(int errorCode, String errorMessage) {
        // Load errors go to the shared handler with this agent, code and message.
        PangleAdCallbacks.handleLoadError(this, errorCode, errorMessage);
    }

    @Override
    public void onDispose() {
        super.onDispose();
        setAd(null);
    }

    @Override
    public void onActivityAttached(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        PAGInterstitialAd pagInterstitialAd;
        PangleAd ad = getAd();
        if (ad instanceof PAGInterstitialAd) {
            pagInterstitialAd = ((PAGInterstitialAd) ad);
        } else {
            pagInterstitialAd = null;
        }
        // A missing or non-interstitial held ad reports not ready.
        if (pagInterstitialAd == null) {
            showNotReady();
            return;
        }
        // The listener is attached just before show, so show and dismiss events reach this agent.
        pagInterstitialAd.setAdInteractionListener(this);
        pagInterstitialAd.show(activity);
    }
}
