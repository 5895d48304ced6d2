/*
 * Loads a Pangle native ad into a view-based mediation slot. startRequest asks the SDK to load
 * with this adapter as listener. onAdLoaded binds the ad through PangleAdCallbacks and, if that
 * succeeds, schedules renderAd, which builds the view with a PangleNativeAd renderer. onError
 * hands the code to the shared error mapping, and onDispose clears both the view and the ad.
 */
package com.velvovik.adapters.pangle;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.sdk.base.TaskScheduler;

import kotlin.jvm.internal.Intrinsics;

public final class PangleNativeAdapter extends ViewAdAgent implements
        PAGNativeAdLoadListener, PAGNativeAdInteractionListener, PangleAdHolder {

    private PangleAd ad;

    private View view;
    private PangleNativeAd renderer;

    // Builds the native view from the loaded ad; the renderer is kept only when a view was produced.
    private static final void renderAd(PangleNativeAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // The stored ad is typed only as PangleAd, so a null or non-native ad skips rendering
        // entirely.
        PAGNativeAd ad = adapter.getAd() instanceof PAGNativeAd ? (PAGNativeAd) adapter.getAd() : null;
        if (ad != null) {
            PangleNativeAd renderer = new PangleNativeAd(ad, adapter);
            // createAdView may return null; in that case the renderer is dropped and getView stays
            // null.
            adapter.setView(renderer.createAdView(adapter, adapter.getAdSize()));
            if (adapter.getView() != null) adapter.renderer = renderer;
        }
    }

    public void setView(View value) {
        this.view = value;
    }


    public PangleNativeAdapter(String slotId) {
        super(slotId);
        Intrinsics.checkNotNullParameter(slotId, "slotId");
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // The superclass is disposed first, then the view and ad references are released.
        setView(null);
        setAd(null);
    }

    @Override
    public void startRequest() {
        PAGNativeAd.loadAd(getPlacementId(), new PAGNativeRequest(), this);
    }

    /**
     * Show and dismiss events produce no agent call for native ads.
     */
    @Override
    public void onAdShowed() {

    }

    @Override
    public void onAdDismissed() {

    }


    @Override
    public void onAdLoaded(PAGNativeAd pagNativeAd) {
        if (PangleAdCallbacks.bindAd(this, pagNativeAd)) {
            // Rendering runs later through TaskScheduler with a delay argument of 10, not inside
            // the SDK callback.
            TaskScheduler.INSTANCE.schedule(10, () -> renderAd(this));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        PangleAdCallbacks.handleLoadError(this, errorCode, errorMessage);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public PangleAd getAd() {
        return ad;
    }

    @Override
    public void setAd(PangleAd pangleAd) {
        this.ad = pangleAd;
    }
}
