/*
 * Adapts an SDK bid interstitial to the mediation agent. onCleanup() builds a handler for the
 * placement and unit ids, sets this adapter as its listener and loads it from the bid token;
 * startRequest() only calls scheduleDestroy(). Load results, clicks, shows and closes are
 * forwarded to the agent. The stored handler gates both isCached() and onActivityAttached(), which
 * shows the ad only when the bid is ready. onDispose() detaches the listener and drops the
 * handler.
 */
package com.velvovik.adapters.mintegral;

import android.app.Activity;

import com.velvovik.mediation.MediationAgent;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class MintegralInterstitialAdapter extends MediationAgent
        implements NewInterstitialListener {

    private final MBridgeIds ids;
    private MBBidNewInterstitialHandler handler;

    public MintegralInterstitialAdapter(MBridgeIds ids) {
        super(ids.getUnitId());
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullExpressionValue(ids.getUnitId(), "ids.unitId");
        this.ids = ids;
    }

    @Override
    public boolean isCached() {
        return super.isCached() && handler != null;
    }

    @Override
    protected void onCleanup() {
        MBBidNewInterstitialHandler handler = new MBBidNewInterstitialHandler(
                findContext(), ids.getPlacementId(), ids.getUnitId());
        handler.setInterstitialVideoListener(this);
        // The handler's video mute setting is applied only when the settings enable auto reload.
        if (getSettings().isAutoReload()) {
            handler.playVideoMute(1);
        }
        handler.loadFromBid(ids.getBidToken());
        // Stored only after loadFromBid() returns, so until then isCached() is false and a show
        // attempt reports not ready.
        this.handler = handler;
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        onAdClicked();
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        onAdClosed();
    }

    /**
     * This and the other empty SDK callbacks need no action from the agent.
     */
    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        onAdShown();
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String reason) {
        Pair<Integer, String> pair = MintegralErrors.toAdError(reason);
        onAdFailedToLoad(pair.getSecond(), pair.getFirst(), -1);
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        MBBidNewInterstitialHandler handler = this.handler;
        setCreativeId(handler != null ? handler.getCreativeIdWithUnitId() : null);
        onAdLoaded();
    }

    @Override
    public void onShowFail(MBridgeIds ids, String reason) {
        // The SDK's reason text becomes the message of the reported exception.
        showError(new Exception(reason));
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public void onDispose() {
        super.onDispose();
        MBBidNewInterstitialHandler handler = this.handler;
        if (handler != null) {
            // Unhooking the listener stops late SDK callbacks from reaching this disposed adapter.
            handler.setInterstitialVideoListener(null);
        }
        this.handler = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        MBBidNewInterstitialHandler handler = this.handler;
        if (handler == null || !handler.isBidReady()) {
            showNotReady();
            return;
        }
        // Throwable is caught, so errors as well as exceptions from showFromBid() end as a show
        // result instead of escaping.
        try {
            handler.showFromBid();
        } catch (Throwable e) {
            // A network failure while showing is reported as not ready
            if ("network exception".equals(e.getMessage())) {
                showNotReady();
            } else {
                showError(e);
            }
        }
    }
}
