/*
 * Drives the consent flow. configure applies the remote mode and schedules the stored request.
 * showFlowWith picks a platform (Google UMP when mode is 2 and its class is present, otherwise the
 * GDPR platform), fills it from the request and posts it to run. Only one platform is active at a
 * time, and a request made while one is set gets status 13. A platform ends through reset, which
 * clears the active platform and then, on the main thread, stores the mapped status, notifies the
 * listener and runs pending actions.
 */
package com.velvovik.internal.consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.core.AdConfig;
import com.velvovik.internal.AdController;
import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.RemoteSettings;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.base.TaskScheduler;

public final class ConsentFlowManager implements AdController {
    /**
     * True while a platform is being presented or is about to be posted from configure; reset and
     * applyStatus clear it.
     */
    public boolean presented;
    /**
     * Last reported status; it starts at 3, which notifyStatus logs as obtained.
     */
    public int status = 3;
    public ConsentPlatform platform;
    /**
     * Consent mode: 0 skips the UI and reports unavailable or not required, and 2 prefers Google
     * UMP. configure replaces it when the remote value is not negative.
     */
    public int mode = 2;
    /**
     * The request waiting for configure. Both configure and showFlowWith set it to null, so it is
     * presented automatically at most once.
     */
    public AdConfig flow = new AdConfig();

    /**
     * Runs on the main thread after reset. The raw status is mapped through the privacy store
     * before it is stored and reported, so the listener may receive a different code than the one
     * the platform finished with.
     */
    public static final void applyStatus(int status, ConsentFlowManager manager, AdConfig.ProgressListener listener){
        int resolved = SdkServices.privacyStore.mapStatus(status);
        manager.status = resolved;
        manager.presented = false;
        manager.notifyStatus(resolved,listener);

        // Pending actions run only when isConsentFlowPresented reports false.
        if (!SdkServices.isConsentFlowPresented()) {
            AgentUtils.runPending(SdkServices.pendingActions);
        }
    }
@Override
    public final String getName() {
        return "Consent Flow";
    }

    /**
     * Static entry used to re-enter showFlowWith from the main thread; when bit 1 of
     * SdkServices.flags is clear, it first attaches the activity's context.
     */
    public static final void showFlow(Activity activity, AdConfig flow, boolean forceDialog, boolean autoReload){
        if ((SdkServices.flags & 1) != 1) {
            SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        }
        SdkServices.consentFlow.showFlowWith(flow,forceDialog,autoReload);
    }

    /**
     * Applies the remote consent mode and presents the pending flow automatically.
     */
    public final void configure(RemoteSettings data) {
        // A negative remote value keeps the current mode.
        int mode = data.consentMode;
        if (mode > -1) {
            this.mode = mode;
        }
        AdConfig pendingFlow = this.flow;
        if (pendingFlow == null) {
            return;
        }
        // The pending request is consumed before the checks below, so a disabled request or mode 0
        // still drops it.
        flow = null;
        if (!pendingFlow.isEnabled()) {
            return;
        }
        // Mode 0 answers without any UI: status 5 when consent is required, 4 otherwise.
        if (this.mode == 0) {
            AdConfig.ProgressListener pendingListener = pendingFlow.getCallback();
            int resolved;
            if (SdkServices.privacyStore.isConsentRequired()) {
                resolved = 5; // Status.UNAVAILABLE;
            } else {
                resolved = 4; // Status.NOT_REQUIRED
            }
            status = resolved;
            notifyStatus(resolved, pendingListener);
            return;
        }
        if (SdkServices.shouldPresentAutomatically()) {
            // setActive later feeds platform.forceTesting in showFlowWith.
            pendingFlow.setActive(true);
        }
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Presented automatically");
        }
        this.presented = true;

        // Posted rather than called, so presentation runs after configure returns; presentFlow
        // calls showFlowWith with forceDialog false and autoReload true.
        TaskScheduler.post(() -> presentFlow(this, pendingFlow));
    }

    public static final void presentFlow(ConsentFlowManager manager, AdConfig config){
        manager.showFlowWith(config,false,true);
    }

    /**
     * The debug log is written synchronously and the listener is invoked later through
     * TaskScheduler.post; a null listener gets only the log.
     */
    public final void notifyStatus(int status, AdConfig.ProgressListener callback) {
        if (SdkServices.debugMode) {
            String statusDbg;

            switch (status) {
                case 3:
                    statusDbg = "obtained";
                    break;
                case 4:
                    statusDbg = "not required";
                    break;
                case 5:
                    statusDbg = "unavailable";
                    break;
                case 11:
                    statusDbg = "no internet connection";
                    break;
                case 12:
                    statusDbg = "failed without UI Context";
                    break;
                case 13:
                    statusDbg = "failed due to another dialog already shown";
                    break;
                default:
                    statusDbg = "failed internal";
                    break;
            }
            DebugLog.log("Consent Flow", ": ", "Status: " + statusDbg, Log.DEBUG, "CAS.AI");
        }
        if (callback == null) {
            return;
        }
        TaskScheduler.post(() -> notifyDismissed(callback, status, this));
    }

    /**
     * Any Throwable from the listener is logged and not rethrown.
     */
    public static final void notifyDismissed(AdConfig.ProgressListener callback, int status, ConsentFlowManager manager){
        try {
            callback.onProgress(status);
        } catch (Throwable th) {
            Log.e("CAS.AI", "Consent Flow on dismiss listener error: " + th.getClass().getName(), th);
        }
    }

    public final void showFlowWith(AdConfig config, boolean forceDialog, boolean autoReload) {
        int resolved;
        ConsentPlatform platform;
        // Clears any pending request so configure will not present it again.
        this.flow = null;
        // Another platform is still active, so the new request is rejected with 13 and the active
        // one continues.
        if (this.platform != null) {
            notifyStatus(13, config.getCallback()); // Status.DiscardedRequest
            return;
        }
        if (this.mode == 0) {
            // reset with a null listener only clears state and schedules applyStatus, which logs
            // and runs pending actions; the caller's listener is notified directly below.
            reset(5, null); // Status.UNAVAILABLE
            AdConfig.ProgressListener pendingListener = config.getCallback();
            if (SdkServices.privacyStore.isConsentRequired()) {
                resolved = 5; // Status.UNAVAILABLE
            } else {
                resolved = 4; // Status.NOT_REQUIRED;
            }
            status = resolved;
            notifyStatus(resolved, pendingListener);
            return;
        }
        // When bit 1 of SdkServices.flags is clear and the request carries an activity, the call
        // is redone on the main thread through showFlow, which first attaches that activity's
        // context.
        if ((SdkServices.flags & 1) != 1) {
            Activity activity = config.getActivity();
            if (activity != null) {
                TaskScheduler.postOnMain(() -> showFlow(activity,config,forceDialog,autoReload));
                return;
            }
        }
        Context currentContext = SdkServices.contextService.getContext();
        // Without a context no platform can be built, so the flow fails with 12 at once.
        if (currentContext == null) {
            reset(12, null); // Status.FailedContext
            notifyStatus(12, config.getCallback()); // Status.FailedContext
            return;
        }
        // Labeled block: a successful UMP creation breaks out of it, while a missing UMP class, a
        // creation exception or any mode other than 2 falls through to the GDPR platform.
        create: {
            if (this.mode == 2) { // prefer Google UMP
                if (AgentUtils.findClass("com.google.android.ump.UserMessagingPlatform") != null) {
                    if (SdkServices.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Google User Messaging platform");
                    }
                    try {
                        platform = ConsentDialogFactory.createConsentForm(currentContext);
                        break create;
                    } catch (Exception e) {
                        String msg = "Failed: " + e;
                        Log.println(Log.ERROR, "CAS.AI", "Consent Flow: " + msg);
                    }
                }
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Google User Messaging platform not included in build");
                }
            }
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Simple GDPR platform");
            }
            platform = new GdprConsentPlatform();
        }
        platform.required = forceDialog;
        platform.activity = config.getActivity();
        platform.callback = config.getCallback();
        platform.message = config.getPlacementId();
        platform.debugGeography = config.getPriority();
        platform.forceTesting = config.isActive();
        // With autoReload, the platform retries status 11 up to three times and keeps its default
        // activityOwned. Otherwise activityOwned is true only when the request had no activity.
        // While activityOwned is true, a status 12 leaves the platform active instead of resetting
        // it.
        if (autoReload) {
            platform.retryCount = 3;
        } else {
            platform.activityOwned = config.getActivity() == null;
        }
        // Set before posting, because ConsentPlatform.run does nothing unless this object is still
        // the manager's active platform.
        this.platform = platform;
        this.presented = true;
        TaskScheduler.post(platform);
    }

    /**
     * Clears the active platform synchronously, so a new request is accepted right away, and
     * reports the status on the main thread.
     */
    public final void reset(int status, AdConfig.ProgressListener callback) {
        this.platform = null;
        this.presented = false;
        TaskScheduler.postOnMain(() -> applyStatus(status, this, callback));
    }

}
