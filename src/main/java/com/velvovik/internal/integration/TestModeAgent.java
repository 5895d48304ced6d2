package com.velvovik.internal.integration;

import android.app.Activity;

import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.mediation.UnitConfig;

/**
 * The SDK's own test ad, shown in test mode when no agent is ready: a full-screen screen with a
 * close button. A tap counts as a click; closing it completes the ad.
 */
public final class TestModeAgent extends ScreenAgent {
    private final TestModeContext testContext;

    public TestModeAgent(TestModeContext context, Waterfall waterfall, UnitConfig config) {
        super("TestAd", waterfall, config);
        this.testContext = context;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // A tap reports a click and leaves the screen open; only closing it ends the ad.
        present(activity, "Test Ad", testContext.describe(getAdType()), this::onAdClicked);
    }
}
