/*
 * Checks that UnrealAdsBridge turns SDK callbacks into CASUEvent strings for the Unreal host, and
 * that its banner holders place, show, hide and destroy banner views. Each test gets a fresh
 * activity and bridge, then calls startHost from UnrealHostExample to serve a FakeNet config and
 * build a manager with the bridge as its listener and context. Events land in the static
 * CASUEvent.events list as colon-separated strings whose first field is the slot: interstitial
 * events start with 1, rewarded with 2, the two banner holders with 3 and 4, and init events with
 * 6. idleUntilEvent advances the looper's clock until an expected string appears.
 */
package com.velvovik.plugin.unreal;

import static com.velvovik.plugin.unreal.UnrealHostExample.idleUntilEvent;
import static com.velvovik.plugin.unreal.UnrealHostExample.startHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.core.AdConfig;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.AdType;
import app.ads.core.sdk.BannerView;

import com.velvovik.adapters.FakeNetAdapter;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.testing.SdkTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnrealBridgeTest {
    private Activity activity;
    private UnrealAdsBridge bridge;

    @Before
    public void setUp() {
        // The list is static, so events from earlier tests must be cleared before the list is
        // counted or indexed.
        CASUEvent.events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new UnrealAdsBridge(activity);
    }

    @After
    public void tearDown() {
        // startHost sets this static flag, and resetting it here keeps it from reaching other
        // tests.
        FakeNetAdapter.noCompletion = false;
    }

    @Test
    public void initAndConsentEventsReachTheHost() throws Exception {
        startHost(bridge, "unreal.init");
        idleUntilEvent("6:10:4");

        // The init event carries the country code as its name; consent "not required" (4) forbids showing.
        assertEquals("US", bridge.getAdUnitId());
        // The ad id is empty after a test-mode init.
        assertEquals("", bridge.getAdId());
        assertFalse(bridge.canShow());

        // The placement id is the adUnitId that startHost set, and only a request made with true
        // carries the bridge as its callback.
        AdConfig flow = bridge.createLoadRequest(true);
        assertEquals("unreal.init", flow.getPlacementId());
        assertEquals(bridge, flow.getCallback());
        assertNull(bridge.createLoadRequest(false).getCallback());
        // Running the callback by hand sends the init event again, so "6:10:4" then appears twice.
        new UnrealCallback(flow, 110, null, 0).run();
        SdkTestHelper.idleUntil(() -> Collections.frequency(CASUEvent.events, "6:10:4") == 2);

        // onProgress(3) turns canShow on and sends an event whose last field is that value, 3 in
        // place of the earlier 4.
        bridge.onProgress(3);
        assertTrue(bridge.canShow());
        assertEquals("6:10:3", CASUEvent.events.get(CASUEvent.events.size() - 1));
    }

    @Test
    public void fullscreenLoadAndShowEventsGoToTheirSlot() throws Exception {
        AdManager manager = startHost(bridge, "unreal.fullscreen");
        manager.load();
        // A single load fills both fullscreen slots, and each slot is awaited by its own load
        // event.
        idleUntilEvent("1:7:0");
        idleUntilEvent("2:7:0");

        SdkServices.timeouts.blockedUntil = 0; // a show of an earlier test blocks for 10 s
        // The interstitial holder takes the show callbacks, so its events come under slot 1 and
        // the rewarded holder's under slot 2.
        manager.show(activity, bridge.interstitialHolder);
        idleUntilEvent("1:6:0");
        manager.showWithCallback(activity, bridge.rewardedHolder);
        idleUntilEvent("2:6:0");
        // Presented, clicked, completed (interstitials always complete on close), closed.
        assertEquals(Arrays.asList("1:2:0", "1:5:0", "1:4:0", "1:6:0", "2:2:0", "2:5:0", "2:6:0"),
                CASUEvent.events.subList(CASUEvent.events.indexOf("1:2:0"), CASUEvent.events.indexOf("2:6:0") + 1));

        // Within 10 s of a close the interstitial fails to show: "Interval not yet passed".
        manager.show(activity, bridge.interstitialHolder);
        idleUntilEvent("1:3:2001");
        // Cleared so that the next assertion sees only what the two direct calls send.
        CASUEvent.events.clear();
        bridge.onAdFailed(AdType.Rewarded, "No Fill");
        bridge.onAdReady(AdType.Banner);
        // The rewarded failure gives one event in slot 2, and the banner ready call gives none.
        assertEquals(Collections.singletonList("2:8:3"), CASUEvent.events);
    }

    @Test
    public void bannerLoadsAtItsPositionAndSize() throws Exception {
        AdManager manager = startHost(bridge, "unreal.banner");
        BannerBridge banner = bridge.secondBannerHolder;
        // Position 1 with offsets 10 and 20 is checked below as top-left gravity with those
        // margins.
        banner.setPosition(1, 10, 20);
        // Size index 4 gives a medium rectangle, as checked below.
        banner.loadBannerAsync(4, manager);
        banner.showBannerAsync();
        idleUntilEvent("4:2:0");

        assertTrue(CASUEvent.events.contains("4:7:0"));
        assertTrue(banner.isBannerLoaded());
        BannerView view = banner.getBannerView();
        assertEquals(AdSize.MEDIUM_RECTANGLE, view.getSize());
        assertEquals(View.VISIBLE, view.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        // Offsets are multiplied by the screen density and cut to int; at density 2, offsets of 10
        // and 20 become margins of 20 and 40 pixels.
        assertEquals((int) (10 * density), params.leftMargin);
        assertEquals((int) (20 * density), params.topMargin);

        // An unknown position falls back to bottom center.
        banner.setPosition(9, 10, 20);
        // The shown view is laid out again later, so its gravity is polled until it changes.
        SdkTestHelper.idleUntil(() -> ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity
                == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // With both banners shown, neither keeps bringing itself in front of the other.
        BannerBridge first = bridge.firstBannerHolder;
        first.loadBannerAsync(0, manager);
        first.showBannerAsync();
        idleUntilEvent("3:2:0");
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        // Ten steps of 50 ms, half a second in all, during which the second banner's index in its
        // parent must not change.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(index, parent.indexOfChild(view));
        }
    }

    @Test
    public void bannerHidesRefreshesAndIsDestroyed() throws Exception {
        AdManager manager = startHost(bridge, "unreal.visibility");
        BannerBridge banner = bridge.firstBannerHolder;
        // Hidden before it exists, so the view starts hidden; the refresh goes to the global value.
        banner.hideBanner();
        // Set before load, 45 is kept and handed to the view when it is created.
        banner.setRefreshInterval2(45);
        banner.loadBannerAsync(0, manager);
        idleUntilEvent("3:7:0");
        BannerView view = banner.getBannerView();
        // The earlier hideBanner keeps the new view GONE.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(45, view.getRefreshInterval());

        banner.showBannerAsync();
        SdkTestHelper.idleUntil(() -> view.getVisibility() == View.VISIBLE);
        // With a view present, setting 3 leaves the view's refresh interval at 0.
        banner.setRefreshInterval2(3);
        assertEquals(0, view.getRefreshInterval());
        banner.hideBanner();
        SdkTestHelper.idleUntil(() -> view.getVisibility() == View.GONE);

        banner.destroyAsync();
        SdkTestHelper.idleUntil(() -> banner.getBannerView() == null);
        assertNull(view.getParent());
        assertFalse(banner.isBannerLoaded());
        // This call after destroy has no assertion, so the test passes as long as it does not
        // throw.
        banner.setRefreshInterval2(30);
    }

    @Test
    public void impressionIsKeptPerSlot() throws Exception {
        AdManager manager = startHost(bridge, "unreal.impression");
        manager.load();
        // Only the rewarded slot is shown, so only slot 2 ends up with an impression.
        idleUntilEvent("2:7:0");
        manager.showWithCallback(activity, bridge.rewardedHolder);
        idleUntilEvent("2:6:0");

        assertNotNull(bridge.getImpression(2));
        // Slot 1 is supported but has no impression yet, and 7 is not a supported slot; each case
        // throws IllegalArgumentException with its own message.
        assertEquals("Impression not found for Ad Type: 1",
                assertThrows(IllegalArgumentException.class, () -> bridge.getImpression(1)).getMessage());
        assertEquals("Not supported ad type: 7",
                assertThrows(IllegalArgumentException.class, () -> bridge.getImpression(7)).getMessage());
    }
}
