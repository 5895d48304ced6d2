/*
 * Loads a Unity banner for a view slot. As in the full-screen adapter, startRequest only calls
 * scheduleDestroy, and onCleanup builds a BannerView sized from getSizeCode. onCleanup then
 * registers this adapter as listener, tags the load with a fresh UUID object id and starts it. The
 * banner is the adapter's view. On load failure or dispose it is passed to detachTargetLater and
 * the field is cleared, and detachTarget destroys any BannerView it receives.
 */
package com.velvovik.adapters.unity;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class UnityBannerAdapter extends ViewAdAgent implements BannerView.IListener {

    private BannerView banner;

    @Override
    public BannerView getView() {
        return banner;
    }

    public void setBanner(BannerView banner) {
        this.banner = banner;
    }


    public UnityBannerAdapter(String placementId) {
        super(placementId);
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        // The agent is flagged as shown as soon as it is built, before any load.
        setShown(true);
    }

    @Override
    protected void detachTarget(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");
        // The superclass detach runs first. Only BannerView targets are destroyed, and other
        // target types are just detached.
        super.detachTarget(target);
        if (target instanceof BannerView) {
            ((BannerView) target).destroy();
        }
    }

    @Override
    protected void onCleanup() {
        final var options = new UnityAdsLoadOptions();
        final UnityBannerSize bannerSize;
        // Size code 1 is leaderboard, 2 is a 300x250 rectangle, anything else the standard banner.
        switch (getSizeCode()) {
            default:
                bannerSize = UnityBannerSize.Companion.getStandard();
                break;
            case 2:
                bannerSize = new UnityBannerSize(300, 250);
                break;
            case 1:
                bannerSize = UnityBannerSize.Companion.getLeaderboard();
                break;
        }
        final var view = new BannerView(findContext(), getPlacementId(), bannerSize);
        // The banner is stored before the listener is set and the load starts, so getView already
        // returns it when callbacks arrive.
        setBanner(view);
        view.setListener(this);
        setCreativeId(UUID.randomUUID().toString());
        options.setObjectId(getCreativeId());
        view.load(options);
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // The current view is handed off for detaching before the reference is cleared.
        detachTargetLater(getView());
        setBanner(null);
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        onAdLoaded();
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo error) {
        // The failed banner is released and the field is cleared before the failure is reported,
        // so getView returns null afterwards. NO_FILL goes through failAsync(3), and a null error
        // info reports "Unknown error".
        detachTargetLater(getView());
        setBanner(null);
        if (error == null) {
            onAdFailedToLoad("Unknown error", 0, -1);
        } else if (error.errorCode == BannerErrorCode.NO_FILL) {
            failAsync(3);
        } else {
            onAdFailedToLoad(error.errorMessage, 0, -1);
        }
    }

    @Override
    public void onBannerClick(BannerView bannerView) {
        onAdClicked();
    }

    @Override
    public void onBannerLeftApplication(BannerView bannerView) {

    }

    @Override
    public void onBannerShown(BannerView bannerView) {
        // A banner display is tracked through trackContentStart rather than onAdShown.
        trackContentStart();
    }
}
