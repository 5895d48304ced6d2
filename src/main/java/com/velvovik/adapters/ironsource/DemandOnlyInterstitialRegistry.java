/*
 * Loads and shows demand-only interstitials, routing the SDK's id-keyed callbacks through one
 * shared registry instance to the agent registered for that id. An agent registers when its
 * request starts. It then either reports loaded at once, if the SDK already holds an ad for the
 * id, or asks the SDK to load one, and it shows the ad when an activity is attached. Close and
 * show failure end the registration through the base registry, and disposal removes it in every
 * other case.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.velvovik.mediation.MediationAgent;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import kotlin.jvm.internal.Intrinsics;

public final class DemandOnlyInterstitialRegistry
                extends AgentRegistry implements ISDemandOnlyInterstitialListener {

    public static final DemandOnlyInterstitialRegistry INSTANCE = new DemandOnlyInterstitialRegistry();

    private DemandOnlyInterstitialRegistry() {}

    public MediationAgent createAgent(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return new InterstitialAgent(id);
    }

    private static final class InterstitialAgent extends MediationAgent {

        public InterstitialAgent(String id) {
            super(id);
            Intrinsics.checkNotNullParameter(id, "id");
            setEnabled(false);
        }

        @Override
        public void startRequest() {
            DemandOnlyInterstitialRegistry registry = DemandOnlyInterstitialRegistry.INSTANCE;
            if (registry.register(this)) {
                String id = getPlacementId();
                // An ad already cached in the SDK for this id counts as loaded without a new load
                // call, and the agent stays registered for the show callbacks.
                if (IronSource.isISDemandOnlyInterstitialReady(id)) {
                    onAdLoaded();
                } else {
                    // The listener is set right before loading so that the ready or failure
                    // callbacks reach this registry.
                    IronSource.setISDemandOnlyInterstitialListener(registry);
                    IronSource.loadISDemandOnlyInterstitial(findActivity(), getPlacementId());
                }
            }
        }

        @Override
        public void onDispose() {
            super.onDispose();
            DemandOnlyInterstitialRegistry.INSTANCE.unregister(this);
        }

        @Override
        public void onActivityAttached(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            String id = getPlacementId();
            if (IronSource.isISDemandOnlyInterstitialReady(id)) {
                // The attached activity is handed to the SDK's context provider and the listener
                // is set again before showing, so open, click, close and show-failure callbacks
                // are routed to this agent by id.
                ContextProvider.getInstance().updateActivity(activity);
                IronSource.setISDemandOnlyInterstitialListener(
                        DemandOnlyInterstitialRegistry.INSTANCE);
                IronSource.showISDemandOnlyInterstitial(id);
            } else {
                showNotReady();
            }
        }

    }

    @Override
    public void onInterstitialAdReady(String id) {
        notifyLoaded(id);
    }

    @Override
    public void onInterstitialAdLoadFailed(String id, IronSourceError error) {
        notifyLoadFailed(id, error);
    }

    @Override
    public void onInterstitialAdOpened(String id) {
        notifyShown(id);
    }

    @Override
    public void onInterstitialAdClosed(String id) {
        notifyClosed(id);
    }

    @Override
    public void onInterstitialAdShowFailed(String id, IronSourceError error) {
        notifyShowFailed(id, error);
    }

    @Override
    public void onInterstitialAdClicked(String id) {
        notifyClicked(id);
    }

}
