package com.velvovik.internal.lastpagead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.velvovik.internal.integration.TestModeAgent;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.UnitConfig;

import app.ads.core.LastPageAd;

/**
 * Shows the app's own LastPageAd when no network ad is ready: a full-screen screen whose tap opens
 * the ad's URL.
 */
public final class LastPageAgent extends MediationAgent {
    private final LastPageAd ad;
    private Dialog screen;

    public LastPageAgent(LastPageAd ad, Waterfall waterfall, UnitConfig config) {
        super("LastPage");
        this.ad = ad;
        bindManager(waterfall, 0.0, config);
    }

    @Override
    public void startRequest() {
        onAdLoaded();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        screen = TestModeAgent.showScreen(activity, "", ad.url, () -> openUrl(activity), this::onScreenClosed);
        onAdShown();
    }

    private void openUrl(Activity activity) {
        onAdClicked();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
        } catch (Throwable e) {
            logError("Open " + ad.url + ": " + e);
        }
    }

    private void onScreenClosed() {
        screen = null;
        releaseContent();
        onAdClosed();
    }

    @Override
    public void onDispose() {
        Dialog dialog = screen;
        screen = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDispose();
    }
}
