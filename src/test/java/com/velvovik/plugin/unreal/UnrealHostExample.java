/*
 * Drives the bridge through the calls the Unreal host makes, and supplies startHost and
 * idleUntilEvent to UnrealBridgeTest. startHost serves CONFIG for the id, builds the manager with
 * the bridge in several roles, and blocks until the init event. After that, hostOrder loads and
 * shows both fullscreen ads, then places, shows, hides and destroys two banners. Progress is
 * judged only by strings arriving in CASUEvent.events, and the printed lines let a reader follow
 * the run.
 */
package com.velvovik.plugin.unreal;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdManager;

import com.velvovik.adapters.FakeNetAdapter;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.testing.SdkTestHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the Unreal host's part in the host's order; every CASUEvent is printed. Run with
 * {@code mvn -B test -Dtest=UnrealHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnrealHostExample {

    /**
     * One FakeNet unit at level 1, with a floor of 0.0 each for banners, interstitials and
     * rewarded ads; countryCode US is what the init event carries.
     */
    static final String CONFIG = "{\"countryCode\":\"US\",\"units\":[{\"network\":\"FakeNet\",\"label\":\"b1\","
            + "\"level\":1,\"settings\":{}}],\"bannerFloors\":[0.0],"
            + "\"interstitialFloors\":[0.0],\"rewardedFloors\":[0.0]}";

    /** Steps 1-4: the bridge, its load request and the manager built with the bridge. */
    static AdManager startHost(UnrealAdsBridge bridge, String id) throws Exception {
        // This static flag is reset by the tearDown of both test classes.
        FakeNetAdapter.noCompletion = true;
        bridge.testMode = true;
        // The id serves as the ad unit id, the config key and the manager id, so each test passes
        // its own id and gets its own manager instead of a live one.
        bridge.adUnitId = id;
        SdkTestHelper.serveConfig(id, CONFIG);
        // The bridge is the listener and the build context, and through createLoadRequest(true) it
        // is also the config's callback.
        AdManager manager = new MediationManagerBuilder().withCasId(id).withTestMode(true)
                .withListener(bridge).withConfig(bridge.createLoadRequest(true)).build(bridge);
        // Adding the bridge to the state lets it hear load events for every slot.
        manager.getState().add(bridge);
        // Returns only after "6:9:0", so callers start with that init event already sent.
        SdkTestHelper.idleUntil(() -> CASUEvent.events.contains("6:9:0"));
        return manager;
    }

    /** Runs the main looper, with its clock moving on for delayed tasks, until the event came. */
    static void idleUntilEvent(String event) {
        SdkTestHelper.idleUntil(() -> {
            // Each poll advances the clock by 100 ms, so delayed tasks run even when nothing else
            // moves time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return CASUEvent.events.contains(event);
        });
    }

    @After
    public void tearDown() {
        FakeNetAdapter.noCompletion = false;
    }

    @Test
    public void hostOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnrealAdsBridge bridge = new UnrealAdsBridge(activity);
        AdManager manager = startHost(bridge, "unreal.example");
        System.out.println("init: id=" + bridge.getAdId() + " unit=" + bridge.getAdUnitId()
                + " canShow=" + bridge.canShow());

        manager.load();
        idleUntilEvent("2:7:0");
        manager.show(activity, bridge.interstitialHolder);
        idleUntilEvent("1:6:0");
        manager.showWithCallback(activity, bridge.rewardedHolder);
        idleUntilEvent("2:6:0");

        BannerBridge top = bridge.firstBannerHolder;
        // Set before the banner exists, so it is kept for the view that load creates.
        top.setRefreshInterval2(30);
        top.setPosition(0, 0, 8);
        // Size index 0 for the top holder and 4 for the bottom one; the bottom size is printed
        // below.
        top.loadBannerAsync(0, manager);
        top.showBannerAsync();
        idleUntilEvent("3:2:0");
        BannerBridge bottom = bridge.secondBannerHolder;
        bottom.setPosition(5, 0, 0);
        bottom.loadBannerAsync(4, manager);
        bottom.showBannerAsync();
        idleUntilEvent("4:2:0");
        System.out.println("banners loaded: " + top.isBannerLoaded() + " " + bottom.isBannerLoaded()
                + ", bottom size " + bottom.getBannerView().getSize());
        top.hideBanner();
        bottom.hideBanner();
        top.destroyAsync();
        bottom.destroyAsync();
        // Destroy completes later, so the test waits until both holders have dropped their views.
        SdkTestHelper.idleUntil(() -> top.getBannerView() == null && bottom.getBannerView() == null);

        // The interstitial was shown earlier, so slot 1 now has an impression to read.
        System.out.println("interstitial impression: " + bridge.getImpression(1).getNetworkName());
        assertTrue(CASUEvent.events.contains("4:7:0"));
    }
}
