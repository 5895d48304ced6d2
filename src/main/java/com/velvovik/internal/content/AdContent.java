/*
 * Base class for ad content that is on screen. It tracks each show in the bit flags, sends show
 * and impression callbacks to the listener through ContentEventSender, and logs adapter analytics
 * events. onShown sets the shown bit only once. If the impression is already counted, it posts
 * callback 5; otherwise it reports the impression first and then posts callback 7. Subclasses
 * override the impression, close and show-failure hooks, and all of them share stateFlags.
 */
package com.velvovik.internal.content;

import android.os.Bundle;

import com.velvovik.internal.ErrorReporter;
import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.internal.mediation.AdRequestController;
import com.velvovik.internal.services.AnalyticsService;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.sdk.base.EventName;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import app.ads.core.AdListener;

public abstract class AdContent {

    /**
     * Provides the manager, the ad type and the log tag used for event tracking and impression
     * reporting.
     */
    public final AdRequestController controller;
    // Bit flags: 1 shown, 2 impression reported, 4 impression complete
    public int stateFlags;
    public AdListener listener;

    public AdContent(AdRequestController controller, AdListener listener) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
        this.listener = listener;
    }

    public void onImpressionComplete() {
        // Sets bit 4 at most once. InterstitialContent reads this bit on close to decide whether
        // to post the completion callback.
        if ((stateFlags & 4) == 4) return;
        stateFlags |= 4;
    }

    public void onAdClosed(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
    }

    public void onShowFailed(MediationAgent agent, Throwable error) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        Intrinsics.checkNotNullParameter(error, "error");
        // Replaces every flag with 3 (shown and impression reported) and clears bit 4. Any later
        // onShown call then returns at once.
        stateFlags = 3;
    }

    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Sends ADAPTER_EVENT with the ad type, action and adapter name, plus a price for "TryShow".
     * Nothing is sent in test mode, for an agent with an empty network name, or when the
     * controller has no manager.
     */
    public final void trackEvent(String action, MediationAgent agent) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(agent, "agent");

        if (SdkServices.isTestMode()) return;
        if (agent.getNetwork().length() == 0) return;

        InitializerImpl manager = controller.manager;
        if (manager == null) return;
        String waterfall = manager.remoteConfig.waterfallName;

        AnalyticsService analytics = SdkServices.analytics;
        Intrinsics.checkNotNullParameter(agent, "agent");
        Intrinsics.checkNotNullParameter(action, "action");
        // Picks the bit that must be set in analytics.eventMask: 4 for the LastPage network, 2 for
        // view agents, 1 otherwise. For example, with a mask of 3, banner events pass and LastPage
        // events are dropped.
        int level;
        if (Intrinsics.areEqual(agent.getNetwork(), "LastPage")) {
            level = 0x4;
        } else if (agent instanceof ViewAdAgent) {
            level = 0x2;
        } else {
            level = 0x1;
        }
        if ((analytics.eventMask & level) != level) return;

        Bundle params = new Bundle();
        params.putString("ad", agent.getAdType().name());
        params.putString("action", action);
        params.putString("adapter", agent.getNetworkInfo().getNetworkName());
        if (Intrinsics.areEqual(action, "TryShow")) {
            try {
                // The price is sent in thousandths: 1.2345 becomes roundToLong(1234.5) = 1235.
                // Price accuracy 2 sends 0. If reading the price throws, the error is logged and
                // the event is still sent without a price.
                if (agent.getPriceAccuracy() == 2) {
                    params.putLong("price", 0L);
                } else {
                    params.putLong("price", MathKt.roundToLong(agent.getPrice() * 1000D));
                }
            } catch (Throwable e) {
                ErrorReporter.logError(e, "Analytics cpm failed: ", "CAS.AI", e);
            }
        }
        // The waterfall name is added only when it is non-empty.
        if (waterfall != null && waterfall.length() != 0) {
            params.putString("waterfall", waterfall);
        }
        analytics.logEvent(EventName.ADAPTER_EVENT, params);
    }

    public final void onShown(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        int flags = stateFlags;
        if ((flags & 1) == 1) return;
        stateFlags = flags | 1;

        ContentEvent event = new ContentEvent(agent);
        String creative = event.getCreativeId();
        if (creative != null) {
            agent.logInfo("Shown creative: " + creative);
        } else {
            agent.logInfo("Shown");
        }

        ContentEventSender sender = new ContentEventSender(listener);
        // If the agent already reports itself shown, or bit 2 is set, only callback 5 is posted.
        // Otherwise the impression is reported before callback 7, so it is counted once.
        if (agent.isShown() || (stateFlags & 2) == 2) {
            sender.postCallback(5, event);
        } else {
            reportImpression(agent, event);
            sender.postCallback(7, event);
        }
    }

    public final void reportImpression(MediationAgent agent, ContentEvent event) {
        // Setting bit 2 first means a later onShown will not report the impression again. The
        // formatted price is only logged; trackImpression gets the event and the controller's ad
        // type name.
        stateFlags |= 2;
        double revenue = event.price;
        String revenueString = SdkServices.priceFormat.format(revenue);
        Intrinsics.checkNotNullExpressionValue(revenueString, "Session.formatForPrice.format(this)");
        agent.logInfo("Impression: " + revenueString);
        SdkServices.trackImpression(event, controller.type.name());
    }
}
