/*
 * Shows interstitial and rewarded ads, allowing one on screen at a time through the static
 * currentInstance. showAd chooses the activity, then rejects the request if another show began
 * within 10 s, or the app is paused. Otherwise it picks, in order: a ready agent, a test-mode
 * agent, a redirect from rewarded to interstitial, or a last-page agent, and fails with a reason
 * if none applies. startShow makes this instance current and attaches the agent to the activity
 * after a delay. The close and show-failure hooks reset the shared state, post listener callbacks
 * and call finish, which destroys the agent and can make the controller request again.
 * lastInterstitialTime and timeoutTask are shared with AdContentHelper.
 */
package com.velvovik.internal.content;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.bidding.BiddingGroup;
import com.velvovik.internal.ReferenceHolder;
import com.velvovik.internal.bidding.BidLogger;
import com.velvovik.internal.consent.DebugLog;
import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.internal.integration.TestModeAgent;
import com.velvovik.internal.integration.TestModeContext;
import com.velvovik.internal.lastpagead.LastPageAgent;
import com.velvovik.internal.lastpagead.LastPageDefaults;
import com.velvovik.internal.mediation.AdRequestController;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.internal.services.AnalyticsService;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.internal.services.Timeouts;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.UnitConfig;
import com.velvovik.sdk.base.CancelableTaskApi;
import com.velvovik.sdk.base.EventName;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.ads.core.AdListener;
import app.ads.core.AdType;
import app.ads.core.LastPageAd;
import app.ads.core.sdk.AdsConfig;

final public class InterstitialContent extends AdContent {

    /**
     * Time in milliseconds of the last interstitial close; AdContentHelper.getDelay uses it for
     * the ad-free gap.
     */
    public static final AtomicLong lastInterstitialTime = new AtomicLong(0);
    /**
     * The content now on screen. startShow sets it and reset clears it; hooks on any other
     * instance return early.
     */
    public static InterstitialContent currentInstance;
    /**
     * Launcher-restart timer armed by AdContentHelper and cancelled by reset.
     */
    public static CancelableTaskApi timeoutTask;

    public final ReferenceHolder activityRef = new ReferenceHolder(null);
    /**
     * Time of this instance's latest showAd call, used by the 10-second guard against overlapping
     * shows.
     */
    public long shownAtMillis;
    /**
     * Retry count; startShow also uses it as the start delay in milliseconds.
     */
    public int redirects;
    public MediationAgent agent;

    public InterstitialContent(AdRequestController controller,
                               AdListener listener) {
        super(controller, listener);
        Intrinsics.checkNotNullParameter(controller, "controller");
    }

    @Override
    public void onAdClosed(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        if (!Intrinsics.areEqual(this, currentInstance)) return;
        Timeouts timeouts = SdkServices.timeouts;
        if (timeouts != null) {
            // After a close, Timeouts.blockedUntil is set 10 s ahead.
            timeouts.blockedUntil = System.currentTimeMillis() + 10000L;
        }
        if (controller.type == AdType.Interstitial) {
            lastInterstitialTime.set(System.currentTimeMillis());
        }
        reset();

        // The completion callback (1) always follows an interstitial close. For other types it
        // needs bit 4 from onImpressionComplete. The closed callback (2) follows in both cases.
        if ((stateFlags & 4) == 4 || controller.type == AdType.Interstitial) {
            agent.logInfo("Completed");
            new ContentEventSender(listener).postCallback(1, Unit.INSTANCE);
        }
        agent.logInfo("Closed");
        trackEvent("Closed", agent);
        new ContentEventSender(listener).postCallback(2, Unit.INSTANCE);
        finish(agent);
    }

    @Override
    public void onShowFailed(MediationAgent agent, Throwable error) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        Intrinsics.checkNotNullParameter(error, "error");
        // The base class sets the flags to 3 even when this instance is not current.
        super.onShowFailed(agent, error);
        if (!Intrinsics.areEqual(this, currentInstance)) return;

        agent.logError("Show failed: " + error);
        // String.valueOf turns a null message into the text "null".
        agent.onAdFailedToLoad(String.valueOf(error.getMessage()), 30, -1);
        reset();
        trackEvent("Fail:" + error, agent);
        // Only Exceptions are reported to the controller; Errors are not.
        if (error instanceof Exception) {
            controller.onUnitFailed(agent, error);
        }
        finish(agent);

        // After a failure, the same listener gets one fresh show attempt with the redirect count
        // raised; a failed retry is reported to the listener.
        if (redirects > 0) {
            failShow(0, null);
            return;
        }
        // Passing null makes showAd reuse the activity in controller.contextHolder or the current
        // activity. Its redirects value of 1 also becomes a 1 ms start delay.
        InterstitialContent newRequest = new InterstitialContent(controller, listener);
        newRequest.redirects = redirects + 1;
        newRequest.showAd(null);
    }

    public final void showAd(Activity parentActivity) {
        InitializerImpl manager = controller.manager;
        if (manager == null) return;

        int reason;
        if (parentActivity != null) {
            // The given activity is stored weakly so later retries without an activity can find
            // it.
            controller.contextHolder.reference = new WeakReference<Context>(parentActivity);
        } else {
            Reference reference = controller.contextHolder.reference;
            Context context = (Context) (reference != null ? reference.get() : null);
            Activity activity = context instanceof Activity ? (Activity) context : null;
            parentActivity = activity != null ? activity : SdkServices.contextService.getCurrentActivity();
            if (parentActivity == null) {
                BidLogger.log(controller.getLogTag(), ": " +
                        "Activity to present ads are lost", Log.ERROR, "CAS.AI");
                failShow(0, "NoContext");
                return;
            }
        }

        long time = System.currentTimeMillis();
        shownAtMillis = time;
        InterstitialContent current = currentInstance;
        if (current != null) {
            // Example: current shown at 100000 and a new call at 108000 gives 110000 >= 108000, so
            // it fails with 2002. At 111000 the stale current instance gets a code-0 failure and
            // this show continues.
            if (current.shownAtMillis + 10000L >= time) {
                reason = 2002;
                failShow(reason, "Displayed:" + (current.agent != null ? current.agent.getNetwork() : null));
                return;
            } else {
                DebugLog.log(controller.getLogTag(), ": ",
                        "Visible ads skipped after timeout: " + (time - current.shownAtMillis),
                        Log.ERROR, "CAS.AI");
                current.failShow(0, null);
            }
        }

        if (SdkServices.isAppPaused()) {
            failShow(2003, "AppPaused");
            return;
        }

        // Agent order: ready agent, test mode, redirect from rewarded to interstitial, then
        // last-page ad.
        MediationAgent agent = controller.getPresentAgent();
        if (agent != null) {
            startShow(agent, parentActivity);
            return;
        }
        if (SdkServices.isTestMode()) {
            Context context = parentActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "parentActivity.applicationContext");
            TestModeContext testContext = new TestModeContext(context, manager);
            Waterfall waterfall = controller.waterfall;
            UnitConfig config = LastPageDefaults.createConfig();
            startShow(new TestModeAgent(testContext, waterfall, config), parentActivity);
            return;
        }

        // A rewarded request with caching enabled moves to the interstitial controller, keeping
        // the same listener and redirect count.
        if (controller.type == AdType.Rewarded && AdsConfig.settings.isCacheEnabled()) {
            if (SdkServices.debugMode) {
                BidLogger.log(controller.getLogTag(), ": " +
                        "Ad not ready. But impression redirected to Interstitial Ad",
                        Log.DEBUG, "CAS.AI");
            }
            AdRequestController controller = manager.interstitialManager;
            AdListener listener = this.listener;
            InterstitialContent redirectRequest = new InterstitialContent(controller, listener);
            redirectRequest.redirects = redirects;
            redirectRequest.showAd(parentActivity);
            return;
        }

        Waterfall waterfall = this.controller.waterfall;
        BiddingGroup bidding = this.controller.biddingGroup;
        LastPageAd lastPageAd = manager.lastPageAd;
        if (lastPageAd != null) {
            UnitConfig config = LastPageDefaults.createConfig();
            startShow(new LastPageAgent(lastPageAd, waterfall, config), parentActivity);
            return;
        }

        reset();

        // Reason order: no network gives 2; no units and no bidding adapters give 6. An exhausted
        // waterfall with no bid request or job in progress gives 1001 "NoFill"; anything else
        // gives 1001 "Loading". finish(null) then lets the controller request again.
        if (!SdkServices.network.isConnected()) {
            failShow(2, "NoNet");
        } else if (waterfall.units.length == 0 && bidding.adapters.length == 0) {
            failShow(6, "NoConfig");
        } else if (waterfall.unitIndex >= waterfall.units.length &&
                bidding.request == null && !bidding.requestJob.isActive()) {
            failShow(1001, "NoFill");
        } else {
            failShow(1001, "Loading");
        }
        finish(null);
    }

    public final void startShow(MediationAgent agent, Activity parentActivity) {
        // State 3 is set only in loading mode 5; finish() leaves controller state alone in that
        // mode.
        if (AdsConfig.settings.getMaxAttempts() == 5) {
            this.controller.state = 3;
        }

        // The instance becomes current before the agent is attached, so agent callbacks during the
        // show pass the currentInstance checks.
        currentInstance = this;
        this.agent = agent;
        trackEvent("TryShow", agent);
        agent.logMessage("Try show", true);
        agent.setStatus(0);
        agent.setContentAgent(this);
        // The first show has redirects 0, so no delay; a retry starts after a delay equal to its
        // redirect count.
        TaskScheduler.schedule(redirects, () -> showAgent(agent, parentActivity));
    }

    public static final void showAgent(MediationAgent agent, Activity parentActivity) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        Intrinsics.checkNotNullParameter(parentActivity, "parentActivity");
        // Errors while attaching go to the agent's showError instead of up the scheduler.
        try {
            agent.onActivityAttached(parentActivity);
        } catch (Throwable e) {
            agent.showError(e);
        }
    }

    public final void reset() {
        // Clears the static state whether or not this instance is the current one.
        currentInstance = null;
        agent = null;
        CancelableTaskApi timer = timeoutTask;
        if (timer != null) {
            timer.cancel();
        }
        timeoutTask = null;
        AgentUtils.clearHolder(activityRef);
    }

    public final void failShow(int code, String reason) {
        // The failure callback (3) is always posted with the code's message; code 0 only skips the
        // debug log.
        String message = AgentUtils.getErrorMessage(code);
        if (code != 0) {
            if (SdkServices.debugMode) {
                DebugLog.log(this.controller.getLogTag(), ": ", "Show Failed: " + message, Log.DEBUG, "CAS.AI");
            }
        }
        new ContentEventSender(listener).postCallback(3, message);

        // The skip analytics event needs a reason and bit 0x10 set in the event mask.
        if (reason != null) {
            AnalyticsService analytics = SdkServices.analytics;
            String adName = this.controller.type.name();
            Intrinsics.checkNotNullParameter(adName, "ad");
            Intrinsics.checkNotNullParameter(reason, "error");
            if ((analytics.eventMask & 0x10) == 0x10) {
                Bundle params = new Bundle();
                params.putString("ad", adName);
                params.putString("action", "ShowSkipped");
                params.putString("msg", reason);
                analytics.logEvent(EventName.SKIPPED_EVENT, params);
            }
        }
    }

    /**
     * Destroys the agent and tells its manager it was released. Unless the max-attempts setting is
     * 5, the controller state is reset to 0 (state 4 is kept) and the controller requests again.
     */
    public final void finish(MediationAgent agent) {
        if (agent != null) {
            AgentUtils.destroyAgent(agent);
            MediationManager manager = agent.getManager();
            if (manager != null) {
                manager.onAgentReleased(agent);
            }
        }

        if (AdsConfig.settings.getMaxAttempts() != 5) {
            if (this.controller.state != 4) {
                this.controller.state = 0;
            }
            this.controller.requestAgain();
        }
    }
}
