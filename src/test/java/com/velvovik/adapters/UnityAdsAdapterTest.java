package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.AdType;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdapterTest {
    private static final String UNIT = "{\"appId\":\"game\",\"Id\":\"video\"}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        UnityAds.setLoadError(null);
    }

    @Test
    public void interstitialAndRewardedLoadAndShow() throws Exception {
        AdManager manager = AdapterTestSupport.build(activity, "unity-full", AdapterTestSupport.config("Unity", UNIT));
        assertEquals("[Interstitial ready, Rewarded ready]", AdapterTestSupport.load(manager).toString());
        List<String> interstitial = AdapterTestSupport.show(manager, activity, AdType.Interstitial);
        assertEquals("[onAdLoaded Unity, onReward, onAdShown, onComplete, onClosed]", interstitial.toString());
        List<String> rewarded = AdapterTestSupport.show(manager, activity, AdType.Rewarded);
        assertEquals("[onAdLoaded Unity, onReward, onAdShown, onComplete, onClosed]", rewarded.toString());
    }

    @Test
    public void bannerLoadsAndShows() throws Exception {
        AdManager manager = AdapterTestSupport.build(activity, "unity-banner", AdapterTestSupport.config("Unity", UNIT));
        List<String> events = AdapterTestSupport.banner(manager, activity, AdSize.LEADERBOARD);
        assertTrue(events.toString(), events.contains("onRevenue Unity"));
    }

    @Test
    public void noFillFailsTheLoad() throws Exception {
        UnityAds.setLoadError(UnityAds.UnityAdsLoadError.NO_FILL);
        AdManager manager = AdapterTestSupport.build(activity, "unity-nofill", AdapterTestSupport.config("Unity", UNIT));
        assertEquals("[Interstitial failed No Fill, Rewarded failed No Fill]", AdapterTestSupport.load(manager).toString());
    }
}
