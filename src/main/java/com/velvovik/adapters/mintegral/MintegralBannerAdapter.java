/*
 * Adapts an MBBannerView bid banner, identified by an MBridgeIds and a BannerSize, to the view ad
 * agent. onCleanup() builds a hidden banner and initializes it with the size and the placement and
 * unit ids. It then sets the listener and a pixel layout, stores the banner and loads it from the
 * bid token. Listener callbacks feed the agent: load failures go through MintegralErrors, success
 * records the creative id, impressions start content tracking, and opening or closing full screen
 * toggles the busy flag. onDispose() passes the view to detachTargetLater(), and detachTarget()
 * releases any MBBannerView target.
 */
package com.velvovik.adapters.mintegral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class MintegralBannerAdapter extends ViewAdAgent implements BannerAdListener {

    private final MBridgeIds ids;
    /**
     * Width and height are scaled by screen density in onCleanup(), so they are
     * density-independent sizes.
     */
    private final BannerSize mbSize;

    private MBBannerView bannerView;

    @Override
    public MBBannerView getView() {
        return bannerView;
    }

    public void setBannerView(MBBannerView bannerView) {
        this.bannerView = bannerView;
    }

    public MintegralBannerAdapter(MBridgeIds ids, BannerSize mbSize) {
        super(ids.getUnitId());
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullParameter(mbSize, "mbSize");
        Intrinsics.checkNotNullExpressionValue(ids.getUnitId(), "ids.unitId");
        this.ids = ids;
        this.mbSize = mbSize;
        setShown(true);
    }

    @Override
    protected void detachTarget(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");
        super.detachTarget(target);
        if (target instanceof MBBannerView) {
            ((MBBannerView)target).release();
        }
    }

    @Override
    protected void onCleanup() {
        Context context = findContext();
        MBBannerView bannerView = new MBBannerView(context);
        bannerView.setVisibility(View.GONE);
        bannerView.init(mbSize, ids.getPlacementId(), ids.getUnitId());
        bannerView.setRefreshTime(0);
        bannerView.setAllowShowCloseBtn(false);
        bannerView.setBannerAdListener(this);

        // Example: a 320 by 50 size at density 2.0 gives 640 by 100 pixels. The int cast
        // truncates, so a height of 50 at density 1.25 gives 62.
        float density = context.getResources().getDisplayMetrics().density;
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(
                (int)(mbSize.getWidth() * density),
                (int)(mbSize.getHeight() * density)));
        setBannerView(bannerView);
        bannerView.loadFromBid(ids.getBidToken());
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onClick(MBridgeIds ids) {
        onAdClicked();
    }

    @Override
    public void onCloseBanner(MBridgeIds ids) {

    }

    @Override
    public void onLeaveApp(MBridgeIds ids) {

    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String reason) {
        // The pair's first value is the error code and its second the message, passed to
        // onAdFailedToLoad as message, then code.
        Pair<Integer, String> pair = MintegralErrors.toAdError(reason);
        onAdFailedToLoad(pair.getSecond(), pair.getFirst(), -1);
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids) {
        MBBannerView view = getView();
        // Reads null if onDispose() has already cleared the view.
        setCreativeId(view != null ? view.getCreativeIdWithUnitId() : null);
        onAdLoaded();
    }

    @Override
    public void onLogImpression(MBridgeIds ids) {
        trackContentStart();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        detachTargetLater(getView());
        setBannerView(null);
    }

    @Override
    public void showFullScreen(MBridgeIds ids) {
        setBusy(true);
    }

    @Override
    public void closeFullScreen(MBridgeIds ids) {
        setBusy(false);
    }
}
