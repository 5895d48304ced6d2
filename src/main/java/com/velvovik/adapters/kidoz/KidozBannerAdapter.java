/*
 * Adapts a KidozBannerView to the view ad agent. startRequest() only calls scheduleDestroy(). The
 * banner is built, given this adapter as its listener and loaded in onCleanup(), which also
 * creates an ActivityWatcher for the same activity. SDK callbacks drive the agent: a load
 * registers the watcher, errors go through KidozErrorMapper, and an impression starts content
 * tracking. onDispose() passes the view to detachTargetLater(), clears it and unregisters the
 * watcher, and detachTarget() destroys any KidozBannerView target it is given.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;

import com.velvovik.mediation.ViewAdAgent;
import com.kidoz.sdk.api.ads.banner.BannerAdCallback;
import com.kidoz.sdk.api.ads.banner.KidozBannerView;
import com.kidoz.sdk.api.general.KidozError;

import kotlin.jvm.internal.Intrinsics;

public final class KidozBannerAdapter extends ViewAdAgent implements BannerAdCallback {

    private KidozBannerView bannerView;

    @Override
    public KidozBannerView getView() {
        return bannerView;
    }

    public void setBannerView(KidozBannerView bannerView) {
        this.bannerView = bannerView;
    }

    private ActivityWatcher activityWatcher;

    public KidozBannerAdapter() {
        super("0");
        setShown(true);
    }

    @Override
    protected void detachTarget(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");
        super.detachTarget(target);
        if (target instanceof KidozBannerView) {
            ((KidozBannerView)target).destroy();
        }
    }

    @Override
    protected void onCleanup() {
        Activity activity = findActivity();
        // Created before the load so onAdLoaded() has a watcher to register. It is not registered
        // until the banner has loaded.
        activityWatcher = new ActivityWatcher(this, activity);
        KidozBannerView bannerView = new KidozBannerView(activity);
        bannerView.setLayoutParams(createFixedLayoutParams());
        bannerView.setLayoutWithoutShowing();
        bannerView.setKidozBannerListener(this);
        setBannerView(bannerView);
        bannerView.load();
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onAdFailedToLoad(KidozError kidozError) {
        KidozErrorMapper.reportError(this, kidozError);
    }

    @Override
    public void onAdFailedToShow(KidozError kidozError) {
        KidozErrorMapper.reportError(this, kidozError);
    }

    @Override
    public void onAdImpression() {
        trackContentStart();
    }

    @Override
    public void onAdLoaded() {
        // A load callback that arrives after onDispose() cleared the view is ignored, so nothing
        // is reported and no watcher is registered.
        if (getView() != null) {
            super.onAdLoaded();
            ActivityWatcher activityWatcher = this.activityWatcher;
            if (activityWatcher != null) {
                activityWatcher.register();
            }
        }
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Detached before the field is cleared, because getView() returns null afterwards.
        detachTargetLater(getView());
        setBannerView(null);

        ActivityWatcher activityWatcher = this.activityWatcher;
        if (activityWatcher != null) {
            activityWatcher.unregister();
        }
        this.activityWatcher = null;
    }

    @Override
    public void onHidden() {
        KidozBannerView view = getView();
        if (view != null) {
            view.show();
        }
    }
}
