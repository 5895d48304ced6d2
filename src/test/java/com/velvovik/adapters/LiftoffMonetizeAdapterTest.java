package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.AdType;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.stubs.BidServer;
import com.vungle.ads.internal.ConfigManager;
import com.vungle.ads.internal.model.Placement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiftoffMonetizeAdapterTest {
    private static BidServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startBidder() throws Exception {
        server = new BidServer();
    }

    @AfterClass
    public static void stopBidder() {
        server.close();
    }

    private AdManager build(String id, String placement, String endPoint) throws Exception {
        SdkServices.metaData.put("bidding_host", server.getUrl());
        String unit = "{\"appId\":\"app\",\"Id\":\"" + placement + "\",\"publisherId\":\"pub\",\"endPointId\":\"" + endPoint + "\"}";
        return AdapterTestSupport.build(activity, id, AdapterTestSupport.config("Vungle", unit));
    }

    @Test
    public void biddingInterstitialAndRewardedLoadAndShow() throws Exception {
        AdManager manager = build("vungle-full", "full", "ep");
        assertEquals("[Interstitial ready, Rewarded ready]", AdapterTestSupport.load(manager).toString());
        List<String> interstitial = AdapterTestSupport.show(manager, activity, AdType.Interstitial);
        assertEquals("[onAdLoaded Vungle, onReward, onAdShown, onComplete, onClosed]", interstitial.toString());
        List<String> rewarded = AdapterTestSupport.show(manager, activity, AdType.Rewarded);
        assertEquals("[onAdLoaded Vungle, onReward, onAdShown, onComplete, onClosed]", rewarded.toString());
    }

    @Test
    public void biddingBannerShows() throws Exception {
        ConfigManager.INSTANCE.putPlacement("banner", new Placement("banner", true));
        List<String> events = AdapterTestSupport.banner(build("vungle-banner", "banner", "ep"), activity, AdSize.BANNER);
        assertTrue(events.toString(), events.contains("onRevenue Vungle"));
    }

    @Test
    public void nativePlacementWinsTheBannerThroughItsNativeBid() throws Exception {
        ConfigManager.INSTANCE.putPlacement("native", new Placement("native", true));
        List<String> events = AdapterTestSupport.banner(build("vungle-native", "native", "ep"), activity, AdSize.MEDIUM_RECTANGLE);
        assertTrue(events.toString(), events.contains("onRevenue Vungle"));
    }

    @Test
    public void placementWithoutHeaderBiddingGetsNoAd() throws Exception {
        ConfigManager.INSTANCE.putPlacement("plain", new Placement("interstitial", false));
        AdManager manager = build("vungle-plain", "plain", "ep");
        assertEquals("[Interstitial failed Invalid configuration, Rewarded failed Invalid configuration]",
                AdapterTestSupport.load(manager).toString());
    }

    @Test
    public void noBidAnswerIsNoFill() throws Exception {
        AdManager manager = build("vungle-nobid", "full", "nobid");
        assertEquals("[Interstitial failed No Fill, Rewarded failed No Fill]", AdapterTestSupport.load(manager).toString());
    }
}
