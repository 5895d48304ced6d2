package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdManager;
import app.ads.core.AdStatusCode;
import app.ads.core.RewardedAdListener;
import app.ads.core.sdk.BannerView;

import com.draratix.android.sdk.banner.DraraTixBannerView;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.placement.PlacementType;
import com.velvovik.internal.content.InterstitialContent;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DraraTixAdapterTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fullscreen close in an earlier test blocks shows for a while.
        InterstitialContent.lastInterstitialTime.set(0);
        SdkServices.timeouts.blockedUntil = 0;
        DraraTix.addPlacement("dt_inter", PlacementType.INTERSTITIAL);
        DraraTix.addPlacement("dt_reward", PlacementType.REWARDED);
    }

    /** A manager whose one DraraTix unit, with the given placement id, serves the formats the floors name. */
    private AdManager manager(String id, String placement, String floors) throws Exception {
        String config = "{\"units\":[{\"network\":\"DraraTix\",\"label\":\"dt\",\"level\":1,"
                + "\"settings\":{\"appId\":\"app1\",\"Id\":\"" + placement + "\"}}]," + floors + "}";
        return SdkTestHelper.buildManager(activity, id, config, false, new AtomicReference<>());
    }

    /** Records the show callbacks by their meaning: shown with its info, revenue, click, completion, close. */
    private RewardedAdListener showListener() {
        return new RewardedAdListener() {
            public void onAdLoaded(AdInfo2 ad) {
                events.add("shown " + ad.getNetworkName());
            }

            public void onReward(AdInfo2 ad) {
                events.add("impression");
            }

            public void onAdShown() {
                events.add("clicked");
            }

            public void onComplete() {
                events.add("complete");
            }

            public void onClosed() {
                events.add("closed");
            }

            public void onAdError(String message) {
                events.add("error " + message);
            }
        };
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdManager manager = manager("dt_i1", "dt_inter", "\"interstitialFloors\":[0.0]");
        SdkTestHelper.idleUntil(manager::isLoading);
        manager.show(activity, showListener());
        SdkTestHelper.idleUntil(() -> events.contains("closed"));
        assertEquals(List.of("shown DraraTix", "impression", "complete", "closed"), events);
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        AdManager manager = manager("dt_r1", "dt_reward", "\"rewardedFloors\":[0.0]");
        SdkTestHelper.idleUntil(manager::isReady);
        manager.showWithCallback(activity, showListener());
        SdkTestHelper.idleUntil(() -> events.contains("closed"));
        assertEquals(List.of("shown DraraTix", "impression", "complete", "closed"), events);
    }

    @Test
    public void placementOfAnotherTypeFails() throws Exception {
        AdManager manager = manager("dt_i2", "dt_reward", "\"interstitialFloors\":[0.0]");
        manager.show(activity, showListener());
        SdkTestHelper.idleUntil(() -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).startsWith("error"));
    }

    @Test
    public void bannerLoadsAndReportsImpressionAndClick() throws Exception {
        AdManager manager = manager("dt_b1", "dt_banner", "\"bannerFloors\":[0.0]");
        BannerView banner = new BannerView(activity, manager);
        banner.setAdListener(new AdLifecycleListener() {
            public void onLoaded(BannerView ad, AdStatusCode statusCode) {
                events.add("loaded " + statusCode);
            }

            public void onShown(BannerView ad) {
                events.add("shown");
            }

            public void onRevenue(BannerView ad, AdInfo2 info) {
                events.add("impression " + info.getNetworkName());
            }

            public void onHidden(BannerView ad) {
                events.add("clicked");
            }
        });
        activity.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        banner.loadNextAd();
        SdkTestHelper.idleUntil(() -> events.contains("impression DraraTix"));
        View ad = ((ViewGroup) banner).getChildAt(0);
        assertTrue(ad instanceof DraraTixBannerView);
        ad.performClick();
        SdkTestHelper.idleUntil(() -> events.contains("clicked"));
    }
}
