/*
 * Wraps a DraraTix banner view as a view agent. onCleanup picks a banner size from getSizeCode,
 * builds the view with this object as both its event listener and its load listener, and starts
 * the load. View events go to the agent's base callbacks: impression to trackContentStart, open to
 * onAdShown, and click and close to their matching calls. A load that ends without an available ad
 * fails with code 3. onDispose hands the current view to detachTargetLater and clears the field,
 * so getView returns null afterwards.
 */
package com.velvovik.adapters.draratix;

import com.velvovik.mediation.ViewAdAgent;
import com.draratix.android.sdk.banner.DraraTixBannerListener;
import com.draratix.android.sdk.banner.DraraTixBannerSize;
import com.draratix.android.sdk.banner.DraraTixBannerView;
import com.draratix.android.sdk.placement.DraraTixLoadAdListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner agent backed by a DraraTixBannerView, which also serves as the view's event listener and
 * the load listener for it.
 */
public final class DraraTixBannerAdapter extends ViewAdAgent
        implements DraraTixBannerListener, DraraTixLoadAdListener {

    public DraraTixBannerAdapter(String placementId) {
        super(placementId);
        setShown(true);
    }

    private DraraTixBannerView bannerView;

    @Override
    public final DraraTixBannerView getView() {
        return this.bannerView;
    }

    @Override
    protected final void detachTarget(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");
        // The target is cast to DraraTixBannerView, so only views of that type may be detached here;
        // destroy runs after the base detach.
        super.detachTarget(target);
        ((DraraTixBannerView) target).destroy();
    }

    @Override
    protected final void onCleanup() {
        DraraTixBannerSize bannerSize;
        // Size code 2 selects the medium rectangle and 1 the leaderboard. Any other value, such as
        // 0 or a negative number, falls back to the standard banner size.
        switch (getSizeCode()) {
            case 2:
                bannerSize = DraraTixBannerSize.DraraTixAdSizeMediumRectangle.INSTANCE;
                break;
            case 1:
                bannerSize = DraraTixBannerSize.DraraTixAdSizeLeaderboard.INSTANCE;
                break;
            default:
                bannerSize = DraraTixBannerSize.DraraTixAdSizeBanner.INSTANCE;
                break;
        }
        DraraTixBannerView view = new DraraTixBannerView(findContext(), null, getPlacementId(), bannerSize);
        // Listener and layout params are set before loadAd, so events and sizing are already in
        // place when the load begins.
        view.setListener(this);
        view.setLayoutParams(createFixedLayoutParams());
        view.loadAd(this);
        // The field is set only after loadAd has been called. Until then getView returns the
        // previous value, which is null on the first request.
        setBannerView(view);
    }

    public void setBannerView(DraraTixBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAdImpression(DraraTixBannerView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        trackContentStart();
    }

    /**
     * Leaving the application is not forwarded to the agent; only the null check runs.
     */
    @Override
    public void onAdLeftApplication(DraraTixBannerView view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void onAdClicked(DraraTixBannerView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        onAdClicked();
    }

    @Override
    public void onAdOpened(DraraTixBannerView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        onAdShown();
    }

    @Override
    public void onAdClosed(DraraTixBannerView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        onAdClosed();
    }

    @Override
    public void onAdLoaded(boolean isAdAvailable) {
        // False means the load finished without an ad. It is reported through failAsync with code
        // 3, the same code InMobiUtils.toErrorCode gives for NO_FILL.
        if (isAdAvailable) {
            onAdLoaded();
        } else {
            failAsync(3);
        }
    }

    @Override
    public final void startRequest() {
        // startRequest only calls scheduleDestroy; building the view and loading it happen in
        // onCleanup.
        scheduleDestroy();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // getView is read before setBannerView(null), so the current view is the one passed to
        // detachTargetLater. Swapping these two lines would pass null instead.
        detachTargetLater(getView());
        setBannerView(null);
    }
}
