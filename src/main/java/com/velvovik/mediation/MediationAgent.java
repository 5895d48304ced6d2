/*
 * Base agent for one mediated ad placement that reports load results upward and sends ad events to
 * its content. Load outcomes flow through onLoaded, onLoadFailed and onLoadTimeout. Each calls the
 * base class and tells the manager through onAgentUpdated; apart from one content branch of
 * onLoadFailed, each then tells the weakly held request listener. Display events such as shown,
 * closed, clicked and revenue go to the weakly held AdContent, and several are deferred through
 * TaskScheduler as ActionTask codes. Until bindManager supplies a manager, findContext falls back
 * to the SDK context and every log call stays silent.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.internal.AdController;
import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.ReferenceHolder;
import com.velvovik.internal.content.AdContent;
import com.velvovik.internal.content.ContentEvent;
import com.velvovik.internal.content.ContentEventSender;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.MediationRequestListener;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONException;

import app.ads.core.AdListener;
import app.ads.core.AdSettings;
import app.ads.core.RewardedAdListener;
import app.ads.core.sdk.AdsConfig;

import kotlin.NotImplementedError;
import kotlin.Unit;

public abstract class MediationAgent extends AdAgentBase implements WrapperListener {

    /**
     * Both holders keep only weak references, so the content and request listener can be collected
     * while this agent lives; their getters then return null.
     */
    private final ReferenceHolder contentRef = new ReferenceHolder(null);
    private final ReferenceHolder listenerRef = new ReferenceHolder(null);
    /**
     * Starts enabled; in this class only setEnabled changes it.
     */
    private boolean enabled = true;
    private boolean shown;
    private AgentListener refreshListener;
    /**
     * -1 means no revenue has been set; bindManager overwrites it only for prices above -0.1.
     */
    private double revenue = -1.0;

    public MediationAgent(String placementId) {
        super(placementId, new UnitConfig(null, null, 15));
    }

    @Override
    public void setWrapper(NetworkAdapter wrapper) {
        throw new NotImplementedError();
    }

    public abstract void onActivityAttached(Activity activity);

    @Override
    public void onDispose() {
        // Both weak references are cleared after the base dispose, so later callbacks here find
        // neither content nor request listener.
        super.onDispose();
        setContentAgent(null);
        setRequestListener(null);
        logMessage("Disposed", true);
    }

    protected void detachTarget(Object target) {
    }

    protected void onCleanup() throws ExchangeApiException {
    }

    protected final void scheduleDestroy() {
        // Queued through postAsync as ActionTask code 11 with no target.
        TaskScheduler.postAsync(new ActionTask(this, (byte) 11, null, 6));
    }

    protected final void detachTargetLater(Object target) {
        // A null target is ignored; a failure to schedule is logged, not rethrown.
        if (target != null) try {
            // Scheduled after a delay value of 15 as ActionTask code 22 carrying the target.
            TaskScheduler.schedule(15,
                    new ActionTask(this, (byte) 22, target, 4));
        } catch (Throwable t) {
            logError(t.toString());
        }
    }

    public void bindManager(MediationManager manager, double price, NetworkInfo netInfo) {
        // The previous failure reason is reset before the new manager and network info are bound.
        setFailReason("");
        setManager(manager);
        setNetInfo(netInfo);
        // A negative price such as -1 keeps the current revenue; 0 and above replace it.
        if (price > -0.1) {
            setRevenue(price);
        }
    }

    public boolean isCached() {
        // Only status 3 counts as cached here; ViewAdAgent also requires a view, and onLoaded
        // treats any other result as a failure.
        return getStatus() == 3;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isShown() {
        return shown;
    }

    public final AdContent getContentAgent() {
        // Returns null when no content was set, when it was cleared, or when the weakly held
        // object was collected.
        Reference reference = contentRef.reference;
        return (AdContent) (reference != null ? reference.get() : null);
    }

    /**
     * Returns the manager's context, or the SDK context when the manager has none.
     */
    public final Context findContext() {
        MediationManager manager = getManager();
        Context context = manager != null ? manager.getContext() : null;
        return context != null ? context : SdkServices.contextService.getContext();
    }

    /**
     * Returns the manager's context if it is an Activity, otherwise the SDK activity.
     */
    public final Activity findActivity() {
        MediationManager manager = getManager();
        Context context = manager != null ? manager.getContext() : null;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        return activity != null ? activity : SdkServices.contextService.getActivity();
    }

    public final MediationRequestListener getRequestListener() {
        Reference reference = listenerRef.reference;
        return (MediationRequestListener) (reference != null ? reference.get() : null);
    }

    public final void setRequestListener(MediationRequestListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly for
        // callbacks to arrive; null clears it.
        listenerRef.reference = listener != null ? new WeakReference(listener) : null;
    }

    public final void releaseContent() {
        AdContent content = getContentAgent();
        if (content != null) {
            content.onImpressionComplete();
        }
    }

    public final void failAsync(int error) {
        // Passes a null message, so the text comes from AgentUtils.getErrorMessage, and a delay of
        // -1.
        onAdFailedToLoad(null, error, -1);
    }

    /**
     * Reports a load failure; a zero delay posts immediately, any other value posts to the main thread.
     */
    public void onAdFailedToLoad(String message, final int code, final int delay) {
        Runnable runnable = () -> MediationAgent.failOnMain(this, message, code, delay);
        // Zero goes through postOnMain; every other delay, including -1, goes through post. The
        // delay is also forwarded to onLoadFailed.
        if (delay == 0) {
            TaskScheduler.postOnMain(runnable);
        } else {
            TaskScheduler.post(runnable);
        }
    }

    private static final void failOnMain(MediationAgent agent, String message, int code, int delay) {
        agent.onLoadFailed(message != null ? message : AgentUtils.getErrorMessage(code), code, delay);
    }

    @Override
    public final void onLoadFailed(String message, int error, int delay) {
        AdController controller = getManager();
        if (controller != null) {
            // The timing log needs both a manager and debug mode.
            if (SdkServices.debugMode) {
                String name = controller.getName();
                String network = getNetworkInfo().getNetworkName();
                StringBuilder builder = new StringBuilder();
                builder.append("Failed to load: ").append(message).append(" [").append(elapsedMillis()).append(" ms]");
                Log.println(Log.VERBOSE, "CAS.AI", name + " [" + network + "] " + builder.toString());
            }
        }
        // The base class handles the failure before the manager and listeners are told.
        super.onLoadFailed(message, error, delay);
        MediationManager manager = getManager();
        if (manager != null) {
            manager.onAgentUpdated(this);
        }
        AdContent content = getContentAgent();
        MediationRequestListener requester = getRequestListener();
        // There are three paths. A non-view agent with content reports onShowFailed and returns
        // without telling the requester. Any agent without content calls AgentUtils.notifyFailed
        // and then the requester. A ViewAdAgent with content skips both and only tells the
        // requester.
        if (!(this instanceof ViewAdAgent) || content == null) {
            if (content != null) {
                Throwable failure;
                // Error code 2 becomes an Error and any other code an IllegalStateException; for
                // example, code 3 with message m gives IllegalStateException(m).
                if (error == 2) {
                    failure = new Error(message);
                } else {
                    failure = new IllegalStateException(message);
                }
                content.onShowFailed(this, failure);
                return;
            }
            AgentUtils.notifyFailed(this);
        }
        if (requester != null) {
            requester.onRequestFailed(this);
        }
    }

    @Override
    public final void onLoaded() {
        AdController controller = getManager();
        if (controller != null) {
            if (SdkServices.debugMode) {
                String name = controller.getName();
                String network = getNetworkInfo().getNetworkName();
                Log.println(Log.DEBUG, "CAS.AI",
                        name + " [" + network + "] " + ("Loaded [" + elapsedMillis() + " ms]")
                );
            }
        }
        super.onLoaded();
        // If the status is not 3, or a ViewAdAgent has no view, the load is rerouted into
        // onLoadFailed with code 0 and delay -1, so onRequestLoaded is never sent.
        if (!isCached()) {
            onLoadFailed("Loaded but not cached", 0, -1);
            return;
        }
        MediationManager manager = getManager();
        if (manager != null) {
            manager.onAgentUpdated(this);
        }
        MediationRequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onRequestLoaded(this);
        }
    }

    @Override
    public final void onLoadTimeout() {
        // Unlike onLoadFailed, a timeout touches neither the content nor AgentUtils.notifyFailed;
        // it only informs the manager and the listener.
        super.onLoadTimeout();
        logMessage("Load timeout", true);
        MediationManager manager = getManager();
        if (manager != null) {
            manager.onAgentUpdated(this);
        }
        MediationRequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onRequestFailed(this);
        }
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setShown(boolean value) {
        shown = value;
    }

    public final AdSettings getSettings() {
        return AdsConfig.settings;
    }

    public final void setRefreshListener(AgentListener listener) {
        refreshListener = listener;
    }

    public final void showNotReady() {
        showError(new Error("Ad not ready"));
    }

    public final void showError(Throwable error) {
        AdContent content = getContentAgent();
        if (content != null) {
            // Posted as ActionTask code 12 carrying both the content and the error.
            TaskScheduler.post(new ActionTask(this, (byte) 12, content, error));
        } else {
            logError("Show failed skipped because Content Listener is Null");
        }
    }

    @Override
    public final void prepareRequest() throws JSONException {
        super.prepareRequest();
        // A missing request listener only produces a warning; the request still starts, and its
        // results then reach the manager but no listener.
        if (getRequestListener() == null) {
            logError("Request listener not set");
        }
        startRequest();
    }

    public void onAdLoaded() {
        // Loaded is reported asynchronously as ActionTask code 0 rather than by calling onLoaded
        // directly.
        TaskScheduler.post(new ActionTask(this, (byte) 0, null, 6));
    }

    public void onAdShown() {
        AdContent content = getContentAgent();
        if (content != null) {
            content.onShown(this);
        }
    }

    public void onAdClosed() {
        AdContent content = getContentAgent();
        if (content != null) {
            // Close handling is delayed by 200 and queued as ActionTask code 4 with the content;
            // with no content nothing is scheduled.
            TaskScheduler.schedule(200, new ActionTask(this, (byte) 4, content, 4));
        }
    }

    /**
     * Weakly held like the request listener; null clears it.
     */
    public final void setContentAgent(AdContent agent) {
        contentRef.reference = agent != null ? new WeakReference(agent) : null;
    }

    public final void trackContentStart() {
        AdContent content = getContentAgent();
        if (content != null) {
            // Bit 2 set in the content's flags suppresses impression reporting; trackRevenue uses
            // the same guard.
            if ((content.stateFlags & 2) != 2) {
                ContentEvent event = new ContentEvent(this);
                content.reportImpression(this, event);
                AdListener listener = content.listener;
                // Only rewarded listeners also receive callback 6 with the same event.
                if (listener instanceof RewardedAdListener) {
                    new ContentEventSender(listener).postCallback(6, event);
                }
            }
        }
    }

    public final void trackRevenue(double cents, int precision) {
        AdContent content = getContentAgent();
        if (content != null) {
            if ((content.stateFlags & 2) != 2) {
                ContentEvent event;
                if (cents > 0.0) {
                    // Stored revenue is divided by 1000 before being compared with cents. With
                    // revenue 2000, prevCents is 2.0, and cents of 1.5 drops by 0.5, which exceeds
                    // 0.4, so it logs. With revenue unset at -1, prevCents is -0.001 and no
                    // positive cents value triggers the log.
                    double prevCents = getRevenue() / 1000.0;
                    if (prevCents - cents > prevCents / 5.0) {
                        logInfo("Revenue fell more than 10%");
                    }
                    event = new ContentEvent(getAdType(), getCreativeId(), getNetworkName(), getPlacementId(), precision, cents);
                    event.loadTimeMs = getLoadTimeMs();
                } else {
                    // Zero or negative cents produce an event built from this agent with 0.0 and
                    // 2, ignoring the caller's precision.
                    event = new ContentEvent(this, 0.0, 2);
                }
                content.reportImpression(this, event);
                AdListener listener = content.listener;
                if (listener instanceof RewardedAdListener) {
                    new ContentEventSender(listener).postCallback(6, event);
                }
            }
        }
    }

    public final void onAdClicked() {
        AdContent content = getContentAgent();
        if (content != null) {
            logInfo("Click");
            // Callback 0 is posted on every click, before the first-click check.
            new ContentEventSender(content.listener).postCallback(0, Unit.INSTANCE);
            int flags = content.stateFlags;
            // Only the first click is tracked
            if ((flags & 8) != 8) {
                content.stateFlags = flags | 8;
                content.trackEvent("Click", this);
            }
        }
    }

    public final void logInfo(String info) {
        logMessage(info, false);
    }

    public final void logError(String message) {
        // Warnings print whenever a manager is set, regardless of debug mode, prefixed with the
        // manager and network names.
        AdController controller;
        controller = getManager();
        if (controller != null) {
            Log.println(Log.WARN, "CAS.AI",
                    controller.getName() + " [" + getNetworkInfo().getNetworkName() + "] " + message
            );
        }
    }

    public final void logMessage(String message, boolean verbose) {
        // Prints only with a manager and debug mode; verbose selects VERBOSE instead of DEBUG.
        AdController controller = getManager();
        if (controller != null) {
            if (SdkServices.debugMode) {
                Log.println(verbose ? Log.VERBOSE : Log.DEBUG, "CAS.AI",
                        controller.getName() + " [" + getNetworkInfo().getNetworkName() + "] " + message
                );
            }
        }
    }

    @Override
    public final double getRevenue() {
        return revenue;
    }

    public final void setRevenue(double value) {
        revenue = value;
    }

    /**
     * Subclasses start their network request here; prepareRequest calls it after the base
     * preparation.
     */
    public abstract void startRequest() throws JSONException;

}
