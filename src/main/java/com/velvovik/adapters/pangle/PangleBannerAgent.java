/*
 * Loads a Pangle banner in a size picked from the size code and exposes its view to the
 * ViewAdAgent base. The loaded ad is kept through the PangleAdHolder accessors, which PangleBidder
 * reads for the bid price and notices. PangleAdCallbacks.bindAd decides whether a loaded banner is
 * accepted, and only then is the interaction listener set and onAdLoaded reported. On dispose the
 * ad is handed to detachTargetLater, and detachTarget destroys it when it is a banner.
 */
package com.velvovik.adapters.pangle;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.velvovik.mediation.ViewAdAgent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PangleBannerAgent extends ViewAdAgent
        implements PAGBannerAdLoadListener, PAGBannerAdInteractionListener, PangleAdHolder {

    public PangleBannerAgent(@NotNull String slotId) {
        super(slotId);
        Intrinsics.checkNotNullParameter(slotId, "slotId");
    }

    /**
     * The loaded ad; cleared in onDispose.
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

    @Nullable
    @Override
    public View getView() {
        PangleAd pangleAd = getAd();
        // A missing ad or one that is not a banner yields a null view.
        PAGBannerAd banner = pangleAd instanceof PAGBannerAd ? (PAGBannerAd) pangleAd : null;
        return banner != null ? banner.getBannerView() : null;
    }

    @Override
    protected void detachTarget(@NotNull Object target) {
        Intrinsics.checkNotNullParameter(target, "target");
        super.detachTarget(target);
        // Only a PAGBannerAd target is destroyed; other targets get only the base detach.
        if (target instanceof PAGBannerAd) {
            ((PAGBannerAd) target).destroy();
        }
    }

    @Override
    public void startRequest() {
        PAGBannerSize size;
        // Size code 1 gives 728x90 and 2 gives 300x250; any other code, including 0, falls back to
        // 320x50.
        switch (getSizeCode()) {
            default:
                size = PAGBannerSize.BANNER_W_320_H_50;
                break;

            case 1:
                size = PAGBannerSize.BANNER_W_728_H_90;
                break;

            case 2:
                size = PAGBannerSize.BANNER_W_300_H_250;
                break;
        }
        PAGBannerRequest request = new PAGBannerRequest(size);
        PAGBannerAd.loadAd(getPlacementId(), request, this);
    }

    @Override
    public void onAdLoaded(PAGBannerAd banner) {
        // When bindAd returns false, no listener is set and no load is reported.
        if (PangleAdCallbacks.bindAd(this, banner)) {
            if (banner != null) {
                banner.setAdInteractionListener(this);
            }
            onAdLoaded();
        }
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Load errors go to the shared handler with this agent, code and message.
        PangleAdCallbacks.handleLoadError(this, errorCode, errorMessage);
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // The held ad is handed to detachTargetLater before the reference is cleared.
        detachTargetLater(getAd());
        setAd(null);
    }
}
