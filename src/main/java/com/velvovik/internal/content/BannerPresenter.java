/*
 * Shows a view-based agent inside a BannerAdView and runs its refresh loop. attachTo swaps the
 * agent's view into the container; on the first attach it reports the show and impression, then
 * schedules this object to run after 1000 ms. Each run counts one tick while the app is active and
 * loads the next ad once the container's refresh interval is reached. hideIn, detach and cancel
 * stop the loop. refreshActive records whether a run is scheduled, so attachTo schedules one only
 * when the loop is not already active. Agent refresh and failure callbacks, and revenue from
 * AdContent, are forwarded to the container and its lifecycle listener.
 */
package com.velvovik.internal.content;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.ErrorReporter;
import com.velvovik.internal.ReferenceHolder;
import com.velvovik.internal.bidding.BidLogger;
import com.velvovik.internal.impl.BannerAdView;
import com.velvovik.internal.mediation.AdRequestController;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AgentListener;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.sdk.base.CancelableTaskApi;
import com.velvovik.sdk.base.TaskScheduler;
import com.velvovik.sdk.nativead.NativeAd;
import com.velvovik.sdk.nativead.NativeAdView;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdManager;
import app.ads.core.AdType;
import app.ads.core.RewardedAdListener;
import app.ads.core.sdk.BannerView;

public final class BannerPresenter extends AdContent
        implements RewardedAdListener, CancelableTaskApi, AgentListener {
    /**
     * Given through setHandler. cancel uses it to remove pending runs of this object.
     */
    public Handler handler;

    public final ViewAdAgent agent;
    /**
     * Holds the container reference. A null holder or a cleared reference both count as "no
     * container".
     */
    public final ReferenceHolder containerRef = new ReferenceHolder(null);
    // Ticks of the refresh loop since the last refresh
    public volatile int refreshTicks;
    /**
     * True while the refresh loop is scheduled. getAndSet makes starting, cancelling and handling
     * a lost container each happen once.
     */
    public final AtomicBoolean refreshActive = new AtomicBoolean(false);

    public BannerPresenter(ViewAdAgent agent, AdRequestController controller) {
        super(controller, null);
        Intrinsics.checkNotNullParameter(agent, "agent");
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.agent = agent;
        // Registers as the agent's content agent and refresh listener. Passing this to setListener
        // routes AdContent's posted show callbacks into this class's RewardedAdListener methods.
        agent.setContentAgent(this);
        agent.setRefreshListener(this);

        setListener(this);
    }

    public final void attachTo(BannerAdView container) {
        Intrinsics.checkNotNullParameter(container, "container");
        try {
            View adView = agent.getView();
            if (null == adView) {
                throw new NullPointerException("Ad View is Null");
            }
            // When the view is already in this container, the swap and show reporting are skipped;
            // only the refresh loop is restarted if it is inactive.
            if (!Intrinsics.areEqual(adView.getParent(), container)) {
                AgentUtils.detachFromParent(adView);
                try {
                    container.removeAllViews();
                } catch (Throwable e) {
                    agent.logError("Remove all child: " + e);
                }
                // A pending native ad is bound once and its pending reference cleared, so it is
                // not bound again.
                if (adView instanceof NativeAdView) {
                    Reference adRef = ((NativeAdView) adView).getPendingAd();
                    if (adRef != null) {
                        NativeAd ad = (NativeAd) adRef.get();
                        if (ad != null) {
                            ((NativeAdView) adView).setNativeAd(ad);
                            ((NativeAdView) adView).setPendingAd(null);
                        }
                    }
                }
                adView.setVisibility(View.VISIBLE);
                container.addView(adView);

                // Before the first show bit 1 is clear, so onShown reports the show and impression
                // and "TryShow" is tracked. onShown sets bit 1, so later attaches only log.
                if ((stateFlags & 1) == 1) {
                    agent.onViewDestroyed();
                    agent.logInfo("Shown ads");
                } else {
                    agent.onHidden();
                    agent.onViewDestroyed();
                    onShown(agent);
                    trackEvent("TryShow", agent);
                }
            }
            if (!refreshActive.getAndSet(true)) {
                agent.logMessage("Refresh loop resumed", true);
                TaskScheduler.schedule(1000, this);
            }
        } catch (IllegalStateException e) {
            agent.onAdFailedToLoad(e.getMessage(), 1001, 1000);
        } catch (Throwable e) {
            TaskScheduler.postOnMain(new Runnable() {
                @Override
                public void run() {
                    handleShowError(BannerPresenter.this, e);
                }
            });
        }
    }

    /**
     * Hides the ad and drops the container, then destroys the agent in a task posted to the main
     * thread.
     */
    public final void detach(BannerAdView container) {
        Intrinsics.checkNotNullParameter(container, "container");
        hideIn(container);
        containerRef.reference = null;
        TaskScheduler.postOnMain(new Runnable() {
            @Override
            public final void run() {
                BannerPresenter.releaseAgent(BannerPresenter.this);
            }
        });
    }

    /**
     * Cancels the loop, tells the agent the view is hidden if it was not GONE, and removes the
     * views. Errors in the agent hook or the view removal are only logged.
     */
    public final void hideIn(BannerAdView container) {
        Intrinsics.checkNotNullParameter(container, "container");
        cancel();
        View adView = agent.getView();
        if (adView != null && adView.getVisibility() != View.GONE) {
            try {
                agent.logMessage("Hidden ads", true);
                agent.onViewHidden();
            } catch (Throwable e) {
                agent.logError("Exception on pause: " + e);
            }
            adView.setVisibility(View.GONE);
        }
        try {
            container.removeAllViewsInLayout();
        } catch (Throwable e) {
            agent.logError("Remove all child: " + e);
        }
        // Loads a new ad right away if the refresh interval has already passed. Example: interval
        // 30 and 31 ticks, with status 2 and reload allowed, triggers loadNextAd; an interval of 0
        // never does. This check requires status 2, while run requires a status other than 2.
        if (agent.getStatus() == 2 && agent.canReload() && !container.getInLoadedState$com_velvovik_sdk_android() &&
                container.getRefreshInterval() > 0 && container.getRefreshInterval() <= refreshTicks) {
            if (SdkServices.debugMode) {
                BidLogger.log("BannerView" + container.getSize(), ": Try load new ad on hidden", Log.VERBOSE, "CAS.AI");
            }
            container.loadNextAd();
        }
    }

    @Override
    public final void run() {
        // One tick of the refresh loop.
        Reference reference = containerRef.reference;
        BannerAdView container = (BannerAdView) (reference != null ? reference.get() : null);
        if (container == null) {
            // On a lost container, the loop stops and the agent is destroyed only on the first run
            // that sees it, because of getAndSet.
            if (refreshActive.getAndSet(false)) {
                agent.logInfo("Ad banner container lost");
                AgentUtils.destroyAgent(agent);
            }
            return;
        }

        // While the app is paused, the tick is not counted and refreshActive stays true.
        if (SdkServices.isAppPaused()) return;

        AdManager manager = container.getManager();
        // If the manager no longer supports banners, the current ad is destroyed with code 1002
        // and the loop stops.
        if (manager != null && !manager.isSupported(AdType.Banner)) {
            agent.logInfo("Refresh ad job canceled: Banner manager is disabled");
            container.destroyCurrentAd(1002, true);
            refreshActive.set(false);
            return;
        }

        // A busy agent does not advance the tick count.
        if (agent.getBusyFlag().get()) return;
        refreshTicks++;

        // Example: with interval 30, the 30th counted tick loads the next ad, resets the count and
        // marks the loop inactive, so a later attach can start it again.
        if (agent.getStatus() != 2 && agent.canReload() && !container.getInLoadedState$com_velvovik_sdk_android() &&
                container.getRefreshInterval() > 0 && container.getRefreshInterval() <= refreshTicks) {
            refreshActive.set(false);
            refreshTicks = 0;
            container.loadNextAd();
        }
    }

    @Override
    public final void cancel() {
        // Only the first cancel after the loop became active logs and removes pending callbacks.
        // The handler is dropped afterwards.
        if (refreshActive.getAndSet(false)) {
            agent.logMessage("Refresh loop canceled", true);
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            this.handler = null;
        }
    }

    @Override
    public final boolean isActive() {
        return refreshActive.get();
    }

    @Override
    public final void onAdShown() {
        Reference reference = containerRef.reference;
        BannerAdView container = (BannerAdView) (reference != null ? reference.get() : null);
        // Nothing happens if the container is gone or has no lifecycle listener.
        if (container != null) {
            AdLifecycleListener listener = container.getAdListener();
            if (listener != null) {
                listener.onHidden((BannerView) container);
            }
        }
    }

    @Override
    public final void onImpressionComplete() {
        // Overrides the base class, so bit 4 is never set for banners. The agent is told its view
        // is ready, and failures are only logged.
        try {
            agent.onViewReady();
        } catch (Throwable e) {
            agent.logError("Impression complete: " + e);
        }
    }

    @Override
    public final void onReward(AdInfo2 ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Reference reference = containerRef.reference;
        BannerAdView container = (BannerAdView) (reference != null ? reference.get() : null);
        // Forwards the revenue info to the container listener's onRevenue.
        if (container != null) {
            AdLifecycleListener listener = container.getAdListener();
            if (listener != null) {
                listener.onRevenue((BannerView) container, ad);
            }
        }
    }

    @Override
    public final void onAdError(String message) {
        RewardedAdListener.RewardedAdListenerDefaults.onErrorDefault(this, message);
    }

    @Override
    public final void onAdLoaded(AdInfo2 ad) {
        RewardedAdListener.RewardedAdListenerDefaults.onImpressionDefault(this, ad);
    }

    @Override
    public final void onAdFailedToShow(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        // Callbacks about a different agent are ignored.
        if (!Intrinsics.areEqual(this.agent, agent)) return;

        agent.logInfo("The ad has ended, the next ad is loading");
        // Removing the refresh listener stops further onAdRefresh calls before the container
        // destroys the ad with code 1001.
        this.agent.setRefreshListener(null);
        Reference reference = containerRef.reference;
        BannerAdView container = (BannerAdView) (reference != null ? reference.get() : null);
        if (container != null) {
            container.destroyCurrentAd(1001, true);
        }
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClosed() {
        RewardedAdListener.RewardedAdListenerDefaults.onClosedDefault(this);
    }

    @Override
    public final void onComplete() {
        RewardedAdListener.RewardedAdListenerDefaults.onShownDefault(this);
    }

    @Override
    public final void onAdRefresh(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        if (!Intrinsics.areEqual(this.agent, agent)) return;

        // When the agent can reload, this refresh loop handles reloading, so an outside refresh is
        // only logged. Otherwise the container treats the refreshed agent as newly loaded.
        if (this.agent.canReload()) {
            agent.logInfo("The ad was refreshed outside of CAS control");
            return;
        }
        agent.logMessage("The ad refresh interval has been reset", true);

        try {
            Reference reference = containerRef.reference;
            BannerAdView container = (BannerAdView) (reference != null ? reference.get() : null);
            if (container != null) {
                container.onAgentLoaded(agent, controller);
            }
        } catch (Throwable e) {
            ErrorReporter.logError(e, "Banner refresh: ", "CAS.AI", e);
        }
    }

    /**
     * Reports the failure to the controller first, then takes the same path as an agent show
     * failure.
     */
    public static final void handleShowError(BannerPresenter presenter, Throwable e) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(e, "error");

        presenter.controller.onUnitFailed(presenter.agent, e);
        presenter.onAdFailedToShow(presenter.agent);
    }

    public static final void releaseAgent(BannerPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");

        AgentUtils.destroyAgent(presenter.agent);
    }
}
