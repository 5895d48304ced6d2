/*
 * Tests of the Liftoff Monetize adapter, called "Vungle" in configs, against a local BidServer
 * started once for the whole class. Before a manager is built, the server's URL goes into
 * SdkServices.metaData as bidding_host. Placements put into ConfigManager.INSTANCE give a
 * placement's type and its header-bidding flag. AdFlow.load reports each fullscreen format as
 * ready or failed with a reason, and an endPointId of "nobid" leads to No Fill.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.nativead.NativeAdView;
import com.velvovik.stubs.BidServer;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.AdFlow;
import com.velvovik.testing.SdkTestHelper;
import com.vungle.ads.internal.ConfigManager;
import com.vungle.ads.internal.model.Placement;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiftoffMonetizeAdapterTest {
    /**
     * One server is shared by every test in the class and is closed once in stopBidder.
     */
    private static BidServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdCallbacks state = new AdCallbacks();

    @BeforeClass
    public static void startBidder() throws Exception {
        server = new BidServer();
    }

    @AfterClass
    public static void stopBidder() {
        server.close();
    }

    private AdManager build(String id, String placement, String endPoint) throws Exception {
        // The host is set before the manager is built, so its units bid against the local server.
        SdkServices.metaData.put("bidding_host", server.getUrl());
        // Placement, app, publisher and endpoint ids all go into the unit's settings; for example,
        // build("vungle-full", "full", "ep") gives "Id":"full" and "endPointId":"ep".
        String unit = "\"appId\":\"app\",\"Id\":\"" + placement + "\",\"publisherId\":\"pub\",\"endPointId\":\"" + endPoint + "\"";
        return AdFlow.manager(activity, id, "Vungle", unit, state);
    }

    @Test
    public void biddingInterstitialAndRewardedLoadAndShow() throws Exception {
        AdManager manager = build("vungle-full", "full", "ep");
        // Both fullscreen formats have to come back ready, in this order.
        assertEquals("[ready:Interstitial, ready:Rewarded]", AdFlow.load(manager, state).toString());
        AdFlow.showFullscreen(activity, manager, "Vungle");
    }

    @Test
    public void biddingBannerShows() throws Exception {
        // The banner placement is registered with header bidding on before the manager asks for
        // it.
        ConfigManager.INSTANCE.putPlacement("banner", new Placement("banner", true));
        AdFlow.showBanner(activity, build("vungle-banner", "banner", "ep"), AdSize.BANNER, "impression:Vungle");
    }

    @Test
    public void nativePlacementWinsTheBannerThroughItsNativeBid() throws Exception {
        ConfigManager.INSTANCE.putPlacement("native", new Placement("native", true));
        AdFlow.showBanner(activity, build("vungle-native", "native", "ep"), AdSize.MEDIUM_RECTANGLE, "impression:Vungle");
        NativeAdView view = AdFlow.findNative(activity.getWindow().getDecorView());
        // The native ad's choices view must hold a FrameLayout as its first child.
        assertTrue("the ad choices frame is held", view.getAdChoicesView().getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void roundWaitsForTheUnitAskedAfterOneThatFailsAtOnce() throws Exception {
        // "wrong" is declared an interstitial while the round asks for a banner, so that unit
        // fails at once, and "mrec" is asked next.
        ConfigManager.INSTANCE.putPlacement("wrong", new Placement("interstitial", true));
        ConfigManager.INSTANCE.putPlacement("mrec", new Placement("mrec", true));
        SdkServices.metaData.put("bidding_host", server.getUrl());
        // %<s reuses the previous argument, so String.format(unit, "wrong") puts "wrong" in both
        // the label and the Id.
        String unit = "{\"network\":\"Vungle\",\"level\":1,\"label\":\"%s\",\"settings\":{\"appId\":\"app\","
                + "\"Id\":\"%<s\",\"publisherId\":\"pub\",\"endPointId\":\"ep\"}}";
        AdManager manager = SdkTestHelper.buildManager(activity, "vungle-round", "{\"units\":[" + String.format(unit, "wrong")
                + "," + String.format(unit, "mrec") + "],\"bannerFloors\":[1,1],\"interstitialFloors\":[-1,-1],"
                + "\"rewardedFloors\":[-1,-1]}", false, new AtomicReference<AdEvent>(), state);
        AdCallbacks banner = AdFlow.showBanner(activity, manager, AdSize.MEDIUM_RECTANGLE, "impression:Vungle");
        // The first banner event is "loaded", so the round waited for the mrec unit instead of
        // ending on the first unit's failure.
        assertEquals("loaded", banner.events.get(0));
    }

    @Test
    public void placementWithoutHeaderBiddingGetsNoAd() throws Exception {
        // A placement with header bidding off fails both fullscreen formats with Invalid
        // configuration.
        ConfigManager.INSTANCE.putPlacement("plain", new Placement("interstitial", false));
        AdManager manager = build("vungle-plain", "plain", "ep");
        assertEquals("[failed:Interstitial:Invalid configuration, failed:Rewarded:Invalid configuration]",
                AdFlow.load(manager, state).toString());
    }

    @Test
    public void noBidAnswerIsNoFill() throws Exception {
        // The "nobid" endpoint leads to No Fill for both fullscreen formats.
        AdManager manager = build("vungle-nobid", "full", "nobid");
        assertEquals("[failed:Interstitial:No Fill, failed:Rewarded:No Fill]", AdFlow.load(manager, state).toString());
    }
}
