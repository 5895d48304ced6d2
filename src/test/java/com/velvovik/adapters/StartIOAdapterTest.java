/*
 * Runs the network adapter's interstitial and rewarded formats through the mediation helpers, with
 * one callback recorder per test instance. Each test that needs a load error sets it on StartAppAd
 * before building its manager. tearDown clears it because the setting is static. The expected
 * strings show how each error message becomes a mediation failure.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.core.AdManager;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.AdFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartIOAdapterTest {
    /**
     * Settings fragment with an appId and an Id, reused by every test.
     */
    private static final String UNIT = "\"appId\":\"app\",\"Id\":\"tag\"";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdCallbacks state = new AdCallbacks();

    @After
    public void tearDown() {
        // Clearing the static load error keeps one test's error from reaching the tests after it.
        StartAppAd.setLoadError(null);
    }

    @Test
    public void interstitialAndRewardedLoadAndShow() throws Exception {
        AdManager manager = AdFlow.manager(activity, "startio-full", "StartIO", UNIT, state);
        // Both formats become ready, interstitial first, before either is shown.
        assertEquals("[ready:Interstitial, ready:Rewarded]", AdFlow.load(manager, state).toString());
        AdFlow.showFullscreen(activity, manager, "StartIO");
    }

    @Test
    public void disabledServingIsInvalidConfigurationAndClearsAutoLoadLimits() throws Exception {
        StartAppAd.setLoadError("serving ads disabled");
        // Nonzero limits of 3 and 2 are set so the last assertion can show they were cleared.
        MetaData.getInstance().stopAutoLoadAmount = 3;
        MetaData.getInstance().stopAutoLoadPreCacheAmount = 2;
        AdManager manager = AdFlow.manager(activity, "startio-off", "StartIO", UNIT, state);
        assertEquals("[failed:Interstitial:Invalid configuration, failed:Rewarded:Invalid configuration]",
                AdFlow.load(manager, state).toString());
        // The sum checks both limits in one assertion; it is 0 when both were cleared from 3 and
        // 2.
        assertEquals(0, MetaData.getInstance().getStopAutoLoadAmount()
                + MetaData.getInstance().getStopAutoLoadPreCacheAmount());
    }

    @Test
    public void emptyResponseIsNoFill() throws Exception {
        // The message Empty Response becomes No Fill, while the disabled-serving message became
        // Invalid configuration.
        StartAppAd.setLoadError("Empty Response");
        AdManager manager = AdFlow.manager(activity, "startio-empty", "StartIO", UNIT, state);
        assertEquals("[failed:Interstitial:No Fill, failed:Rewarded:No Fill]", AdFlow.load(manager, state).toString());
    }
}
