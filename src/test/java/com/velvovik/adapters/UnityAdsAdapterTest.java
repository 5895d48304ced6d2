/*
 * Checks the network adapter's fullscreen formats and a leaderboard banner through the mediation
 * helpers. The load error on UnityAds is static, so a test sets it before building its manager and
 * tearDown clears it. Each test builds its manager under its own id.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.unity3d.ads.UnityAds;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.AdFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdapterTest {
    private static final String UNIT = "\"appId\":\"game\",\"Id\":\"video\"";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdCallbacks state = new AdCallbacks();

    @After
    public void tearDown() {
        // Null clears the static error a test may have set, so it does not reach the next test.
        UnityAds.setLoadError(null);
    }

    @Test
    public void interstitialAndRewardedLoadAndShow() throws Exception {
        AdManager manager = AdFlow.manager(activity, "unity-full", "Unity", UNIT, state);
        assertEquals("[ready:Interstitial, ready:Rewarded]", AdFlow.load(manager, state).toString());
        AdFlow.showFullscreen(activity, manager, "Unity");
    }

    @Test
    public void bannerLoadsAndShows() throws Exception {
        AdManager manager = AdFlow.manager(activity, "unity-banner", "Unity", UNIT, state);
        // The banner is asked for in the leaderboard size, and showBanner waits for the network's
        // impression.
        AdFlow.showBanner(activity, manager, AdSize.LEADERBOARD, "impression:Unity");
    }

    @Test
    public void noFillFailsTheLoad() throws Exception {
        // The SDK's NO_FILL error is expected to surface as a No Fill failure for both fullscreen
        // formats.
        UnityAds.setLoadError(UnityAds.UnityAdsLoadError.NO_FILL);
        AdManager manager = AdFlow.manager(activity, "unity-nofill", "Unity", UNIT, state);
        assertEquals("[failed:Interstitial:No Fill, failed:Rewarded:No Fill]", AdFlow.load(manager, state).toString());
    }
}
