/*
 * Requests one native ad by bid token and turns it into an ad view. onCleanup() builds an
 * MBBidNativeHandler with this adapter as its listener. When a non-empty campaign list arrives, a
 * scheduled task wraps the first campaign in a MintegralNativeAd, hands it the handler and this
 * adapter as media view listener, and builds the view from it. Errors, clicks and impressions are
 * forwarded to the agent. onDispose() passes the native ad to detachTargetLater() and clears the
 * view, and detachTarget() destroys any MintegralNativeAd target.
 */
package com.velvovik.adapters.mintegral;

import android.view.View;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.sdk.base.TaskScheduler;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.OnMBMediaViewListener;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class MintegralNativeAdapter extends ViewAdAgent
        implements NativeListener.NativeAdListener, OnMBMediaViewListener {

    private final MBridgeIds ids;
    /**
     * Owned here only until the scheduled task passes it to the native ad, whose destroy()
     * releases it.
     */
    private MBBidNativeHandler bidHandler;
    private View adView;

    @Override
    public View getView() {
        return adView;
    }

    public void setAdView(View view) {
        adView = view;
    }

    public MintegralNativeAdapter(MBridgeIds ids) {
        super(ids.getUnitId());
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullExpressionValue(ids.getUnitId(), "ids.unitId");
        this.ids = ids;
        setShown(true);
    }

    /**
     * Set only when building the ad view produced a view.
     */
    private MintegralNativeAd nativeAd;

    @Override
    protected void detachTarget(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");

        super.detachTarget(target);
        if (target instanceof MintegralNativeAd) {
            ((MintegralNativeAd)target).destroy();
        }
    }

    @Override
    protected void onCleanup() {
        Map<String, Object> properties = MBBidNativeHandler.getNativeProperties(
                ids.getPlacementId(), ids.getUnitId());

        Intrinsics.checkNotNullExpressionValue(properties, "properties");
        // The properties request a single ad with video support; only the first campaign is used
        // in any case.
        properties.put("ad_num", 1);
        properties.put("videoSupport", true);
        MBBidNativeHandler handler = new MBBidNativeHandler(properties, findContext().getApplicationContext());
        handler.setAdListener(this);

        handler.bidLoad(ids.getBidToken());
        this.bidHandler = handler;
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onAdClick(Campaign ad) {
        onAdClicked();
    }

    @Override
    public void onAdFramesLoaded(List ads) {
    }

    @Override
    public void onAdLoadError(String message) {
        Pair<Integer, String> pair = MintegralErrors.toAdError(message);
        onAdFailedToLoad(pair.getSecond(), pair.getFirst(), -1);
    }

    @Override
    public void onAdLoaded(List ads, int template) {
        // A null or empty campaign list is reported as failAsync(3).
        if (ads == null || ads.isEmpty()) {
            failAsync(3);
        } else {
            MBBidNativeHandler bidHandler = this.bidHandler;
            // The creative id is read now because the scheduled task nulls the handler field.
            setCreativeId(bidHandler != null ? bidHandler.getCreativeIdWithUnitId() : null);
            TaskScheduler.schedule(10, () -> {
                MintegralNativeAd ad = new MintegralNativeAd((Campaign)ads.get(0), this.bidHandler, this);
                // Ownership moves to the ad, so this adapter no longer refers to the handler.
                this.bidHandler = null;
                setAdView(ad.createAdView(this, getAdSize()));
                if (getView() != null) {
                    nativeAd = ad;
                }
            });
        }
    }

    /**
     * The media view callbacks below, and the redirection and video events, take no action.
     */
    @Override
    public void onEnterFullscreen() {

    }

    @Override
    public void onExitFullscreen() {

    }

    @Override
    public void onFinishRedirection(Campaign campaign, String url) {

    }

    @Override
    public void onLoggingImpression(int adSourceType) {
        trackContentStart();
    }

    @Override
    public void onRedirectionFailed(Campaign campaign, String url) {

    }

    @Override
    public void onStartRedirection(Campaign campaign, String url) {

    }

    @Override
    public void onVideoAdClicked(Campaign campaign) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onDispose() {
        super.onDispose();
        detachTargetLater(nativeAd);
        nativeAd = null;
        setAdView(null);
    }
}
