/*
 * End-to-end tests of the DraraTix network adapter inside the mediation AdManager, run on a
 * Robolectric activity. Each test builds a manager from a JSON config with one DraraTix unit whose
 * "Id" setting names a DraraTix placement, then loads and shows an ad and checks the callback
 * events that AdCallbacks records. setUp registers an interstitial and a rewarded placement before
 * any manager exists, which is what lets units naming them load.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.core.AdManager;
import app.ads.core.sdk.BannerView;

import com.draratix.android.sdk.banner.DraraTixBannerView;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.placement.PlacementType;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DraraTixAdapterTest {
    private final AdCallbacks callbacks = new AdCallbacks();
    /**
     * This is the same list that AdCallbacks appends to, so the assertions read the events in the
     * order they were delivered.
     */
    private final List<String> events = callbacks.events;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The placements are registered again before every test, because each test builds its
        // manager against them.
        DraraTix.addPlacement("dt_inter", PlacementType.INTERSTITIAL);
        DraraTix.addPlacement("dt_reward", PlacementType.REWARDED);
    }

    /** A manager whose one DraraTix unit, with the given placement id, serves the formats the floors name. */
    private AdManager manager(String id, String placement, String floors) throws Exception {
        // The floors text becomes the last member of the config object, and it decides which
        // format the manager requests; for example, "\"interstitialFloors\":[0.0]" asks for
        // interstitials only.
        String config = "{\"units\":[{\"network\":\"DraraTix\",\"label\":\"dt\",\"level\":1,"
                + "\"settings\":{\"appId\":\"app1\",\"Id\":\"" + placement + "\"}}]," + floors + "}";
        return SdkTestHelper.buildManager(activity, id, config, false, new AtomicReference<>());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdManager manager = manager("dt_i1", "dt_inter", "\"interstitialFloors\":[0.0]");
        SdkTestHelper.idleUntil(manager::isLoading);
        manager.show(activity, callbacks);
        SdkTestHelper.idleUntil(() -> events.contains("closed"));
        // A full show reports shown, then the impression tagged with the network name, then
        // complete and closed.
        assertEquals(List.of("shown", "impression:DraraTix", "complete", "closed"), events);
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        AdManager manager = manager("dt_r1", "dt_reward", "\"rewardedFloors\":[0.0]");
        SdkTestHelper.idleUntil(manager::isReady);
        manager.showWithCallback(activity, callbacks);
        SdkTestHelper.idleUntil(() -> events.contains("closed"));
        assertEquals(List.of("shown", "impression:DraraTix", "complete", "closed"), events);
    }

    @Test
    public void placementOfAnotherTypeFails() throws Exception {
        // The unit points at the rewarded placement while the config asks for interstitials, so
        // the first event must be an error.
        AdManager manager = manager("dt_i2", "dt_reward", "\"interstitialFloors\":[0.0]");
        manager.show(activity, callbacks);
        SdkTestHelper.idleUntil(() -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).startsWith("error:"));
    }

    @Test
    public void bannerLoadsAndReportsImpressionAndClick() throws Exception {
        AdManager manager = manager("dt_b1", "dt_banner", "\"bannerFloors\":[0.0]");
        BannerView banner = new BannerView(activity, manager);
        banner.setAdListener(callbacks);
        activity.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        banner.loadNextAd();
        SdkTestHelper.idleUntil(() -> events.contains("impression:DraraTix"));
        // The DraraTix view is added as the banner's first child, and clicking it has to reach the
        // listener as a "click" event.
        View ad = ((ViewGroup) banner).getChildAt(0);
        assertTrue(ad instanceof DraraTixBannerView);
        ad.performClick();
        SdkTestHelper.idleUntil(() -> events.contains("click"));
    }
}
