/*
 * Tests BannerView against a manager built from FullscreenAdsTest.CONFIG, with lifecycle callbacks
 * recorded by Events. Most tests attach the view with setContentView and then idle until an event
 * arrives. Refresh is checked by idling the main looper for set durations and comparing
 * FakeNetAdapter.requests, a running count, with a snapshot taken just before. The cases cover
 * refresh, pausing while hidden, destroy, a view placed before init, a failed round followed by a
 * retry, inflation from attributes, and a disabled or missing manager.
 */
package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.AdStatusCode;
import app.ads.core.AdType;
import app.ads.core.sdk.AdsConfig;
import app.ads.core.sdk.BannerView;

import com.velvovik.adapters.FakeNetAdapter;
import com.velvovik.internal.content.FullscreenAdsTest;
import com.velvovik.sdk.android.R;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Maps callbacks to the strings the assertions expect. onLoaded records a failure with its
     * status value; onShown, onRevenue and onHidden record loaded, presented and clicked.
     */
    static final class Events implements AdLifecycleListener {
        final List<String> events = new ArrayList<>();

        @Override public void onLoaded(BannerView ad, AdStatusCode statusCode) { events.add("failed:" + statusCode.getValue()); }
        @Override public void onShown(BannerView ad) { events.add("loaded"); }
        @Override public void onRevenue(BannerView ad, AdInfo2 info) { events.add("presented"); }
        @Override public void onHidden(BannerView ad) { events.add("clicked"); }
    }

    private AdManager manager(String id) throws Exception {
        return SdkTestHelper.buildManager(activity, id, FullscreenAdsTest.CONFIG, false, new AtomicReference<>());
    }

    @Test
    public void bannerLoadsPresentsRefreshesHidesAndIsDestroyed() throws Exception {
        AdManager manager = manager("banner1");
        Events listener = new Events();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(listener);
        // A 5 s interval, so each 7 s idle below covers one refresh period.
        view.setRefreshInterval(5);
        activity.setContentView(view);
        SdkTestHelper.idleUntil(() -> listener.events.contains("presented"));
        // Only loaded and then presented arrive before the click.
        assertEquals("[loaded, presented]", listener.events.toString());
        view.getChildAt(0).performClick();
        SdkTestHelper.idleUntil(() -> listener.events.contains("clicked"));

        int requests = FakeNetAdapter.requests;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue("refreshed", FakeNetAdapter.requests > requests);

        // Hiding is dispatched straight to the view, and the idle runs queued work before the
        // snapshot, so only requests made while hidden count.
        view.dispatchWindowVisibilityChanged(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        requests = FakeNetAdapter.requests;
        // 12 s spans more than two 5 s periods, yet the count must not change while the view is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("no refresh while hidden", requests, FakeNetAdapter.requests);
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue("refresh resumes", FakeNetAdapter.requests > requests);

        view.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy the view is GONE and has no children.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void bannerPlacedBeforeInitGetsItsAdOnceInitCompletes() throws Exception {
        SdkTestHelper.serveConfig("banner3", FullscreenAdsTest.CONFIG);
        // The view is attached without waiting for init, and it is expected to present once init
        // completes.
        AdManager manager = new MediationManagerBuilder().withCasId("banner3")
                .build(com.velvovik.internal.services.SdkServices.contextOf(activity));
        Events listener = new Events();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(listener);
        activity.setContentView(view);
        SdkTestHelper.idleUntil(() -> listener.events.contains("presented"));
    }

    @Test
    public void failedRoundReachesTheViewAndTheRetryFillsIt() throws Exception {
        AdManager manager = manager("banner4");
        Events listener = new Events();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(listener);
        // Set after the view is made but before it is attached, so the first round fails. The
        // finally block resets it even if the assertion fails, which the later wait needs.
        FakeNetAdapter.failLoads = true;
        try {
            activity.setContentView(view);
            SdkTestHelper.idleUntil(() -> !listener.events.isEmpty());
            // Exactly one failure, with status 3, is expected before loads are allowed again.
            assertEquals("[failed:3]", listener.events.toString());
        } finally {
            FakeNetAdapter.failLoads = false;
        }
        // The test makes no further call, so presented must come from the view's own retry.
        SdkTestHelper.idleUntil(() -> listener.events.contains("presented"));
    }

    @Test
    public void inflatedViewTakesItsSizeFromTheAttribute() {
        // The attribute value leaderboard gives AdSize.LEADERBOARD.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.bannerSize, "leaderboard").build();
        BannerView view = new BannerView(activity, attrs);
        assertEquals(AdSize.LEADERBOARD, view.getSize());
    }

    @Test
    public void bannerFailsWhenDisabledOrWithoutManager() throws Exception {
        AdManager manager = manager("banner2");
        manager.setEnabled(AdType.Banner, false);
        Events listener = new Events();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(listener);
        // With banners disabled, an explicit load reports 1002 through onLoaded.
        view.loadNextAd();
        SdkTestHelper.idleUntil(() -> !listener.events.isEmpty());
        assertEquals("[failed:1002]", listener.events.toString());

        // The static AdsConfig.manager is cleared too, so a view built with a null manager has
        // none. getManager returns null, and loadNextAd returns 1002 itself instead of through a
        // listener.
        AdsConfig.manager = null;
        BannerView alone = new BannerView(activity, (AdManager) null);
        assertNull(alone.getManager());
        assertEquals(1002, alone.loadNextAd());
    }
}
