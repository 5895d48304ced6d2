/*
 * Loads an SDK rewarded ad for the current activity and shows it when an activity is attached.
 * startRequest() creates an ActivityWatcher and starts the load. onAdLoaded stores the ad, reports
 * it and then registers the watcher, so destroying that activity afterwards reports a failure.
 * onRewardReceived() calls releaseContent(), and onDispose() drops the ad and unregisters the
 * watcher.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;

import com.velvovik.mediation.MediationAgent;
import com.kidoz.sdk.api.ads.fullscreen.FullScreenAd;
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAd;
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback;
import com.kidoz.sdk.api.general.KidozError;

import kotlin.jvm.internal.Intrinsics;

public final class KidozRewardedAdapter extends MediationAgent
        implements RewardedAdCallback {

    private RewardedAd rewardedAd;
    private ActivityWatcher activityWatcher;

    public KidozRewardedAdapter() {
        super("0");
        setShown(true);
    }

    @Override
    public boolean isCached() {
        // Needs a stored ad as well as the base state, so it is false before loading and after
        // onDispose().
        return super.isCached() && rewardedAd != null;
    }

    @Override
    public void startRequest() {
        Activity activity = findActivity();
        activityWatcher = new ActivityWatcher(this, activity);
        RewardedAd.load(activity, this);
    }

    @Override
    public void onAdFailedToLoad(KidozError kidozError) {
        KidozErrorMapper.reportError(this, kidozError);
    }

    @Override
    public void onAdFailedToShow(KidozError kidozError) {
        // A null error still yields a show failure, wrapped as an Exception with a null message.
        showError(new Exception(kidozError != null ? kidozError.getMessage() : null));
    }

    @Override
    public void onAdImpression() {
        trackContentStart();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        rewardedAd = null;

        ActivityWatcher activityWatcher = this.activityWatcher;
        if (activityWatcher != null) {
            activityWatcher.unregister();
        }
        this.activityWatcher = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        FullScreenAd ad = rewardedAd;
        if (ad != null && ad.isLoaded()) {
            ad.show();
        } else {
            showNotReady();
        }
    }

    @Override
    public void onAdClosed(RewardedAd rewardedAd) {
        onAdClosed();
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        // Assigned before onAdLoaded() so isCached() already holds during that call.
        this.rewardedAd = rewardedAd;
        onAdLoaded();

        ActivityWatcher activityWatcher = this.activityWatcher;
        if (activityWatcher != null) {
            activityWatcher.register();
        }
    }

    @Override
    public void onAdShown(RewardedAd rewardedAd) {
        onAdShown();
    }

    @Override
    public void onRewardReceived() {
        releaseContent();
    }
}
