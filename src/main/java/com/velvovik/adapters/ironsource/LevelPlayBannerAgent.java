/*
 * Loads a LevelPlay banner into a layout that serves as this agent's view, and reports load, click
 * and impression events. Only one such banner is tracked at a time, through IronSourceHelper's
 * current-banner slot. A new request checks that slot in canStartLoad, may release or fail the
 * previous agent, and then claims the slot before loading. The stored AdInfo marks whether the
 * current request has already reported a load, and the bidder reads it and writes back the network
 * and instance id.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.ViewAdAgent;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.unity3d.mediation.LevelPlayAdInfo;

import kotlin.jvm.internal.Intrinsics;

public final class LevelPlayBannerAgent extends ViewAdAgent
        implements LevelPlayBannerListener, AdInfoHolder, ImpressionDataListener {

    private LevelPlayBannerLayout bannerLayout;
    /**
     * True from the load call until a load result arrives or the banner is released. While it is
     * set, another request cannot start.
     */
    private boolean loading;
    private String instanceId;
    private String networkName;
    private AdInfo adInfo;
    private LevelPlayAdInfo levelPlayInfo;

    public LevelPlayBannerAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
        setShown(true);
    }

    /**
     * Returns true when this agent may load, after releasing the current banner if needed. When it
     * returns false it has already failed this agent.
     */
    private boolean canStartLoad() {
        final LevelPlayBannerAgent instance = IronSourceHelper.getCurrentBanner();
        if (instance == null) {
            return true;
        }

        IronSourceBannerLayout instanceView = instance.getView();
        if (instanceView != null) {
            String failReason;
            if (instance.loading) {
                failReason = "Instance already loading";
            } else {
                boolean changedSize = !Intrinsics.areEqual(instance.getAdSize(), getAdSize());
                // A banner of another size that is still attached and not destroyed is kept, and
                // this request fails. With the same size, or once that banner is detached or
                // destroyed, it is released and its slot reused. A size change also fails the
                // previous agent, since its banner is gone.
                if (changedSize
                        && !(instanceView.isDestroyed()
                        || instanceView.getParent() == null)) {
                    failReason = "Instance already used";
                } else {
                    // The current agent may be this same agent requesting again, in which case it
                    // releases its own banner first.
                    instance.releaseBanner();
                    if (changedSize) {
                        instance.onAdFailedToLoad("Instance changed size",
                                0,
                                5000);
                    }
                    return true;
                }
            }
            onAdFailedToLoad(failReason, 0, 5000);
            return false;
        }
        return true;
    }

    @Override
    public String getIdentifier() {
        final String id = getInstanceId();
        return id != null ? id : super.getIdentifier();
    }

    @Override
    public String getNetwork() {
        final String name = getNetworkName();
        return name != null ? name : "IronSource";
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    @Override
    public void setInstanceId(String value) {
        this.instanceId = value;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    @Override
    public void setNetworkName(String value) {
        this.networkName = value;
    }

    @Override
    public LevelPlayBannerLayout getView() {
        return bannerLayout;
    }

    public void setLayout(LevelPlayBannerLayout view) {
        bannerLayout = view;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public LevelPlayAdInfo getLevelPlayAdInfo() {
        return levelPlayInfo;
    }

    @Override
    public void startRequest() {
        // Clearing the stored info makes the next load callback count as the first one for this
        // request.
        setAdInfo(null);
        if (!canStartLoad()) return;
        loading = true;
        // The slot is claimed before loading, so that releaseBanner on this agent later destroys
        // the SDK banner and other requests see it as loading.
        IronSourceHelper.setCurrentBanner(this);
        Activity activity = SdkServices.contextService.getCurrentActivity();
        if (activity != null) {
            ContextProvider.getInstance().updateActivity(activity);
        }

        LevelPlayBannerLayout view = new LevelPlayBannerLayout(SdkServices.contextService.getContext(), SdkServices.contextService);
        view.setBannerSize(IronSourceHelper.getBannerSize(this));
        view.setLevelPlayBannerListener(this);
        ViewGroup.LayoutParams layoutParams;
        // Adaptive sizes use the flexible layout params and other sizes use fixed ones. Only their
        // width and height are copied into FrameLayout params for the layout.
        if (getAdSize().isAdaptive()) {
            layoutParams = createLayoutParams();
        } else {
            layoutParams = createFixedLayoutParams();
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height));

        IronSource.loadBanner(view);
        setLayout(view);
    }

    private void releaseBanner() {
        loading = false;
        IronSourceBannerLayout banner = getView();
        if (banner != null) {
            setLayout(null);
            IronSource.removeImpressionDataListener(this);
            // The SDK banner is destroyed only while this agent still holds the current-banner
            // slot, and a replaced agent just drops its layout reference.
            if (!banner.isDestroyed() && Intrinsics.areEqual(IronSourceHelper.getCurrentBanner(), this)) {
                IronSource.destroyBanner(banner);
            }
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        releaseBanner();
        setAdInfo(null);
        setInstanceId(null);
        setNetworkName(null);
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        // Only the first load after startRequest registers the impression listener and reports
        // loaded. Later load callbacks just replace the stored AdInfo.
        boolean trackFirstLoad = getAdInfo() == null;
        loading = false;
        setAdInfo(adInfo);
        if (trackFirstLoad) {
            IronSource.addImpressionDataListener(this);
            onAdLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        loading = false;
        IronSourceHelper.handleLoadError(this, error);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        onAdClicked();
    }

    @Override
    public void onAdLeftApplication(AdInfo adInfo) {
    }

    @Override
    public void onAdScreenPresented(AdInfo adInfo) {
    }

    @Override
    public void onAdScreenDismissed(AdInfo adInfo) {
    }

    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        Intrinsics.checkNotNullParameter(impressionData, "impressionData");
        IronSourceBannerLayout banner = getView();
        if (banner != null) {
            // After an impression, the SDK's automatic refresh of the layout is turned off.
            banner.setFlagToDisableAutoRefreshByISMediation(true);
        }

        IronSourceHelper.trackImpression(this, impressionData);
    }

}
