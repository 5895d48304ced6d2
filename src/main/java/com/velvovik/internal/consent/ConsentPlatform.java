/*
 * Base for a single consent attempt run on the task scheduler. run acts only while this object is
 * the manager's active platform, and then either asks for consent info or, once forceLoad is set,
 * goes straight to the form. Subclasses end through finishWith, which retries on no internet,
 * waits on a missing activity when activityOwned is set, and otherwise hands the status to the
 * manager's reset.
 */
package com.velvovik.internal.consent;

import android.app.Activity;
import android.util.Log;

import app.ads.core.AdConfig;
import com.velvovik.internal.content.InterstitialContent;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.base.TaskScheduler;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConsentPlatform implements Runnable {
    /**
     * Passed to the UMP debug settings as the debug geography; filled from the request's priority.
     */
    public int debugGeography = 1;
    public boolean required;

    public String message;
    public boolean forceTesting;
    /**
     * Set once consent info is up to date, so later runs skip the info request.
     */
    public boolean forceLoad;
    public boolean activityOwned = true;
    public Activity activity;
    public AdConfig.ProgressListener callback;
    /**
     * Remaining retries after status 11; showFlowWith sets it to 3 when autoReload is on.
     */
    public int retryCount;

    @Override
    public final void run() {
        // A platform that was replaced or reset still receives any run already posted or
        // scheduled, and this identity check turns such runs into no-ops.
        if (!Intrinsics.areEqual(SdkServices.consentFlow.platform,this)) {
            return;
        }
        if (forceLoad) {
            presentForm();
        } else {
            requestConsentInfo();
        }
    }
    public abstract void requestConsentInfo();
    public abstract void presentForm();

    /**
     * Uses the given activity, or else the context service's current one, and stores the result
     * for later calls. Each failing check finishes with 12 and returns null, so callers simply
     * return on null.
     */
    public final Activity resolveActivity() {
        Activity activity = this.activity;
        if (activity == null) {
            activity = SdkServices.contextService.getCurrentActivity();
        }
        if(activity == null) {
            Log.println(Log.ERROR,"CAS.AI","Consent Flow: Activity is null");
            finishWith(12); // Status.FailedContext
            return null;}
        if (activity.getWindow() == null) {
                Log.println(Log.ERROR,"CAS.AI","Consent Flow: Activity with null windows is passed in.");
                finishWith(12); // Status.FailedContext
            return null;}
                if (activity.isDestroyed()) {
                    Log.println(Log.ERROR,"CAS.AI","Consent Flow: Activity is destroyed");
            finishWith(12); // Status.FailedContext
            return null;}
                // A visible interstitial, or an activity whose class name is the Google Mobile Ads
                // activity, counts as a fullscreen ad, and the form is not shown over it.
                boolean fullscreenAdVisible = InterstitialContent.currentInstance != null
                || Intrinsics.areEqual(activity.getClass().getName(), "com.google.android.gms.ads.AdActivity");
                if (fullscreenAdVisible) {
            Log.println(Log.WARN, "CAS.AI", "Consent Flow: Fullscreen Ad is visible");
            finishWith(12); // Status.FailedContext
            return null;
        }
                        this.activity = activity;
        return activity;
    }

    // Reports the result to the manager; retries without internet or waits for another activity if owned
    public void finishWith(int status) {
        // Ignores results from a platform that is no longer active.
        ConsentFlowManager manager = SdkServices.consentFlow;
        if (Intrinsics.areEqual(manager.platform,this)) {
        if (status == 11) {  // Status.CanceledNoInternet
            // Example: with retryCount 3, three no-internet results each reschedule run after 1000
            // ms, and the fourth reaches reset with 11.
            if (this.retryCount > 0) {
                retryCount--;
                TaskScheduler.schedule(1000, this);
                return;
            }
        } else if (status == 12 && this.activityOwned) {  // Status.FailedContext
            this.activity = null;
            return;
        }
            manager.reset(status, this.callback);
            this.activity = null;
            this.callback = null;
        }
    }
}
