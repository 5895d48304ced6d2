/*
 * Static helpers built around the single InterstitialContent.currentInstance and the shared
 * timeoutTask. They look up the agent currently displayed, arm a 2000 ms timer that fails the
 * displayed ad when certain launcher conditions hold, and compute show delays. Any pending timer
 * is replaced or cleared each time the check runs.
 */
package com.velvovik.internal.content;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velvovik.internal.bidding.BidLogger;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.sdk.base.CancelableTaskApi;
import com.velvovik.sdk.base.TaskScheduler;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import app.ads.core.sdk.AdsConfig;

public abstract class AdContentHelper {

    public static MediationAgent getCurrentAgent() {
        // Returns null when no interstitial content is current.
        InterstitialContent current = InterstitialContent.currentInstance;
        return current != null ? current.agent : null;
    }

    // Fails the displayed ad when a singleTask launcher activity is opened while the app is paused
    public static void scheduleLauncherRestart(Activity activity) throws PackageManager.NameNotFoundException {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The old timer is cancelled and cleared before any check. At most one timer is pending
        // afterwards, and none is pending if a check below returns.
        CancelableTaskApi timer = InterstitialContent.timeoutTask;
        if (timer != null) {
            timer.cancel();
        }
        InterstitialContent.timeoutTask = null;
        InterstitialContent instance = InterstitialContent.currentInstance;
        if (instance == null) return;

        if (!SdkServices.isAppPaused()) return;

        Intent current = activity.getIntent();
        if (current == null) return;
        Set<String> category = current.getCategories();
        if (category == null) return;
        if (!category.contains(Intent.CATEGORY_LAUNCHER)) return;
        // getActivityInfo can throw NameNotFoundException, which passes up to the caller.
        int launchMode = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
        if (launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return;
        // The instance is captured now. restartLauncher then acts only if that instance is still
        // current 2000 ms later.
        InterstitialContent.timeoutTask = TaskScheduler.schedule(2000, new Runnable() {
            @Override
            public void run() {
                restartLauncher(instance);
            }
        });
    }

    public static final void restartLauncher(InterstitialContent ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // A timer firing for content that has since been replaced or reset does nothing.
        if (Intrinsics.areEqual(ad, InterstitialContent.currentInstance)) {
            InterstitialContent.timeoutTask = null;
            BidLogger.log(ad.controller.getLogTag(), ": " +
                    "Restart launcher activity so impression failed", Log.ERROR, "CAS.AI");
            // The agent is saved before reset() clears it, so it can still be destroyed.
            // failShow(0, null) posts the failure callback without skip analytics, and finish lets
            // the controller request again.
            MediationAgent agent = ad.agent;
            ad.reset();
            ad.failShow(0, null);
            ad.finish(agent);
        }
    }

    public static int getDelay() {
        // Returns the larger of the show delay and the milliseconds left of a gap, in seconds,
        // counted from the last interstitial close. Example: delay 500, gap 30, closed 25000 ms
        // ago gives 30000 - 25000 = 5000, so it returns 5000. A gap of 0 or less, or a gap that
        // has passed, returns the delay alone.
        int interval = SdkServices.getShowDelay();
        int gap = AdsConfig.settings.getCacheSize();
        if (gap > 0) {
            long leftMillis = InterstitialContent.lastInterstitialTime.get() + (gap * 1000L) - System.currentTimeMillis();
            if (leftMillis > 0) {
                interval = Math.max(interval, (int) leftMillis);
            }
        }
        return interval;
    }

    /**
     * Milliseconds left of the interstitial ad-free time; requests and the loaded callback wait for
     * it.
     */
    public static int getInterval() {
        // Returns the configured show delay only, without the post-interstitial gap that getDelay
        // adds.
        return SdkServices.getShowDelay();
    }
}
