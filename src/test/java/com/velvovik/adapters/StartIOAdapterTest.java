package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.core.AdManager;
import app.ads.core.AdType;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartIOAdapterTest {
    private static final String UNIT = "{\"appId\":\"app\",\"Id\":\"tag\"}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        StartAppAd.setLoadError(null);
    }

    @Test
    public void interstitialAndRewardedLoadAndShow() throws Exception {
        AdManager manager = AdapterTestSupport.build(activity, "startio-full", AdapterTestSupport.config("StartIO", UNIT));
        assertEquals("[Interstitial ready, Rewarded ready]", AdapterTestSupport.load(manager).toString());
        assertEquals("[onAdLoaded StartIO, onReward, onAdShown, onComplete, onClosed]",
                AdapterTestSupport.show(manager, activity, AdType.Interstitial).toString());
        assertEquals("[onAdLoaded StartIO, onReward, onAdShown, onComplete, onClosed]",
                AdapterTestSupport.show(manager, activity, AdType.Rewarded).toString());
    }

    @Test
    public void disabledServingIsInvalidConfigurationAndClearsAutoLoadLimits() throws Exception {
        StartAppAd.setLoadError("serving ads disabled");
        MetaData.C().stopAutoLoadAmount = 3;
        MetaData.C().stopAutoLoadPreCacheAmount = 2;
        AdManager manager = AdapterTestSupport.build(activity, "startio-off", AdapterTestSupport.config("StartIO", UNIT));
        assertEquals("[Interstitial failed Invalid configuration, Rewarded failed Invalid configuration]",
                AdapterTestSupport.load(manager).toString());
        assertEquals(0, MetaData.C().W() + MetaData.C().X());
    }

    @Test
    public void emptyResponseIsNoFill() throws Exception {
        StartAppAd.setLoadError("Empty Response");
        AdManager manager = AdapterTestSupport.build(activity, "startio-empty", AdapterTestSupport.config("StartIO", UNIT));
        assertEquals("[Interstitial failed No Fill, Rewarded failed No Fill]", AdapterTestSupport.load(manager).toString());
    }
}
