/*
 * Loads and shows a Mintegral rewarded video from the bid token held in the shared MBridgeIds. The
 * handler is built and loadFromBid is called in onCleanup, while startRequest only calls
 * scheduleDestroy. Load and show results arrive through the RewardVideoListener callbacks and are
 * forwarded to the MediationAgent base. onDispose detaches the listener and drops the handler, so
 * isCached and showing need onCleanup to have run since.
 */
package com.velvovik.adapters.mintegral;

import android.app.Activity;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import com.velvovik.mediation.MediationAgent;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MintegralRewardedAd extends MediationAgent
        implements RewardVideoListener {

    /**
     * The same MBridgeIds the bidder writes the token into; read when loading.
     */
    private final MBridgeIds adIds;
    /**
     * Null until onCleanup and again after onDispose; isCached and onActivityAttached check it.
     */
    private MBBidRewardVideoHandler videoHandler;

    public MintegralRewardedAd(MBridgeIds ids) {
        super(ids.getUnitId());
        Intrinsics.checkNotNullParameter(ids, "ids");
        adIds = ids;
        setEnabled(false);
    }

    @Override
    public boolean isCached() {
        return super.isCached() && videoHandler != null;
    }

    @Override
    protected void onCleanup() {
        // findContext supplies the context, and the placement and unit ids come from adIds.
        MBBidRewardVideoHandler rewardedAd = new MBBidRewardVideoHandler(findContext(), adIds.getPlacementId(), adIds.getUnitId());
        rewardedAd.setRewardVideoListener(this);
        // With auto-reload on, playVideoMute(1) is applied before the load starts.
        if (getSettings().isAutoReload()) {
            rewardedAd.playVideoMute(1);
        }
        // The token is whatever the bidder last stored, empty after a new request clears it.
        rewardedAd.loadFromBid(adIds.getBidToken());
        videoHandler = rewardedAd;
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onActivityAttached(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        MBBidRewardVideoHandler videoHandler = this.videoHandler;
        // A missing handler, or one without a ready bid, reports not ready instead of showing.
        if (videoHandler == null || !videoHandler.isBidReady()) {
            showNotReady();
            return;
        }
        try {
            videoHandler.showFromBid();
        } catch (Throwable e) {
            // A thrown 'network exception' counts as not ready; any other throwable is reported as
            // a show error.
            if (Intrinsics.areEqual(e.getMessage(), "network exception"))
                showNotReady();
            else
                showError(e);
        }
    }

    @Override
    public void onLoadSuccess(MBridgeIds ids) {
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        MBBidRewardVideoHandler videoHandler = this.videoHandler;
        // The creative id comes from the handler when present, else null, and is set before the
        // load is signalled.
        setCreativeId(videoHandler != null ? videoHandler.getCreativeIdWithUnitId() : null);
        onAdLoaded();
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, String error) {
        Pair<Integer, String> adError = MintegralErrors.toAdError(error);
        // The error text maps through MintegralErrors and is passed as message, then code, with -1
        // last.
        onAdFailedToLoad(adError.getSecond(), adError.getFirst(), -1);
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        onAdShown();
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        Intrinsics.checkNotNullParameter(rewardInfo, "rewardInfo");
        // Content is released only after a complete view; onAdClosed is reported either way.
        if (rewardInfo.isCompleteView()) {
            releaseContent();
        }
        onAdClosed();
    }

    @Override
    public void onShowFail(MBridgeIds ids, String reason) {
        showError(new Exception(reason));
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        onAdClicked();
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }

    @Override
    public void onDispose() {
        super.onDispose();
        MBBidRewardVideoHandler videoHandler = this.videoHandler;
        if (videoHandler != null) {
            // The listener is cleared before the reference is dropped, so the handler no longer
            // holds this agent as listener.
            videoHandler.setRewardVideoListener(null);
        }
        this.videoHandler = null;
    }
}
