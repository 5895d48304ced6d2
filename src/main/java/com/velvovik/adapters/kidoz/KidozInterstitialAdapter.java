/*
 * Loads an SDK interstitial for the current activity and shows it when an activity is attached.
 * startRequest() creates an ActivityWatcher and starts the load. onAdLoaded stores the ad, reports
 * the load and only then registers the watcher, so destroying that activity after loading reports
 * a failure. The stored ad also gates isCached(), and onDispose() drops it and unregisters the
 * watcher.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;

import com.velvovik.mediation.MediationAgent;
import com.kidoz.sdk.api.ads.fullscreen.FullScreenAd;
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAd;
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback;
import com.kidoz.sdk.api.general.KidozError;

import kotlin.jvm.internal.Intrinsics;

public final class KidozInterstitialAdapter extends MediationAgent
        implements InterstitialAdCallback {

    private InterstitialAd interstitialAd;
    private ActivityWatcher activityWatcher;

    public KidozInterstitialAdapter() {
        super("0");
        setShown(true);
    }

    @Override
    public boolean isCached() {
        // False before the SDK delivers an ad and again after onDispose() clears it, whatever the
        // base state says.
        return super.isCached() && interstitialAd != null;
    }

    @Override
    public void startRequest() {
        Activity activity = findActivity();
        activityWatcher = new ActivityWatcher(this, activity);
        InterstitialAd.load(activity, this);
    }

    @Override
    public void onAdFailedToLoad(KidozError kidozError) {
        KidozErrorMapper.reportError(this, kidozError);
    }

    @Override
    public void onAdFailedToShow(KidozError kidozError) {
        // A null error still reports a failure, as an Exception with a null message.
        showError(new Exception(kidozError != null ? kidozError.getMessage() : null));
    }

    @Override
    public void onAdImpression() {
        trackContentStart();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        interstitialAd = null;

        ActivityWatcher activityWatcher = this.activityWatcher;
        if (activityWatcher != null) {
            activityWatcher.unregister();
        }
        this.activityWatcher = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        FullScreenAd ad = interstitialAd;
        // A stored ad that is no longer loaded is treated like no ad and reported as not ready.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        } else {
            showNotReady();
        }
    }

    @Override
    public void onAdClosed(InterstitialAd interstitialAd) {
        onAdClosed();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Stored first so anything reading isCached() during onAdLoaded() already sees the ad.
        this.interstitialAd = interstitialAd;
        onAdLoaded();

        ActivityWatcher activityWatcher = this.activityWatcher;
        if (activityWatcher != null) {
            activityWatcher.register();
        }
    }

    @Override
    public void onAdShown(InterstitialAd interstitialAd) {
        onAdShown();
    }
}
