/*
 * Loads demand-only banners through the SDK and routes their id-keyed callbacks to the agents
 * created here. A single registry instance both stores the agents and serves as the banner
 * listener for every layout it creates. An agent registers itself before loading and keeps the
 * created layout as its view. It unregisters and destroys the SDK banner when its view is ready or
 * when it is disposed.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;
import android.view.ViewGroup;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import kotlin.jvm.internal.Intrinsics;

public final class DemandOnlyBannerRegistry extends AgentRegistry implements ISDemandOnlyBannerListener {

    public static final DemandOnlyBannerRegistry INSTANCE = new DemandOnlyBannerRegistry();

    private DemandOnlyBannerRegistry() {}

    public MediationAgent createAgent(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return new BannerAgent(id);
    }


    private static final class BannerAgent extends ViewAdAgent {

        public BannerAgent(String id) {
            super(id);
            Intrinsics.checkNotNullParameter(id, "id");
            setShown(true);
        }

        private ISDemandOnlyBannerLayout layout;

        @Override
        public ISDemandOnlyBannerLayout getView() {
            return layout;
        }

        public void setLayout(ISDemandOnlyBannerLayout value) {
            layout = value;
        }

        @Override
        public void onViewReady() {
            // The banner is destroyed before the failure report, so the destroy runs while this
            // agent is still registered, which destroyBanner requires.
            destroyBanner();
            onAdFailedToLoad("Impression done", 1001, 0);
        }

        @Override
        public void startRequest() {
            DemandOnlyBannerRegistry registry = DemandOnlyBannerRegistry.INSTANCE;
            // When register returns false it has already reported the failure, so nothing is
            // loaded and no layout is kept.
            if (registry.register(this)) {
                Activity activity = findActivity();
                ISDemandOnlyBannerLayout banner = IronSource.createBannerForDemandOnly(activity,
                        IronSourceHelper.getBannerSize(this));
                ViewGroup.LayoutParams layoutParams = createFixedLayoutParams();
                banner.setLayoutParams(layoutParams);
                banner.setBannerDemandOnlyListener(registry);
                IronSource.loadISDemandOnlyBanner(activity, banner, getPlacementId());
                setLayout(banner);
            }
        }

        private final void destroyBanner() {
            final ISDemandOnlyBannerLayout banner = getView();
            // Short-circuiting makes unregister run only when a layout exists, and the destroy run
            // only if this agent was still registered. A second call, or a call after another
            // agent took the id, therefore destroys nothing.
            if (banner != null
                    && DemandOnlyBannerRegistry.INSTANCE.unregister(this)
                    && banner.getBannerView() != null
                    && !banner.isDestroyed()) {
                IronSource.destroyISDemandOnlyBanner(getPlacementId());
            }
        }

        @Override
        public void onDispose() {
            super.onDispose();
            destroyBanner();
            setLayout(null);
        }

    }

    @Override
    public void onBannerAdLoaded(String id) {
        notifyLoaded(id);
    }

    @Override
    public void onBannerAdLoadFailed(String id, IronSourceError error) {
        notifyLoadFailed(id, error);
    }

    @Override
    public void onBannerAdLeftApplication(String id) {

    }

    @Override
    public void onBannerAdShown(String id) {
        // The SDK's shown callback is forwarded as content start, not through notifyShown.
        notifyContentStart(id);
    }

    @Override
    public void onBannerAdClicked(String id) {
        notifyClicked(id);
    }

}
