package com.velvovik.internal.lastpagead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velvovik.internal.integration.ScreenAgent;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.mediation.UnitConfig;

import app.ads.core.LastPageAd;

/**
 * Shows the app's own LastPageAd when no network ad is ready: a full-screen screen whose tap opens
 * the ad's URL.
 */
public final class LastPageAgent extends ScreenAgent {
    private final LastPageAd ad;

    public LastPageAgent(LastPageAd ad, Waterfall waterfall, UnitConfig config) {
        super("LastPage", waterfall, config);
        this.ad = ad;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // The screen has an empty title and shows the URL as its text.
        present(activity, "", ad.url, () -> openUrl(activity));
    }

    private void openUrl(Activity activity) {
        // The click is reported before the link opens, so it counts even when no app can open the
        // URL.
        onAdClicked();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
        } catch (Throwable e) {
            logError("Open " + ad.url + ": " + e);
        }
    }
}
