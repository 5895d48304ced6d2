/*
 * Tests interstitial and rewarded shows through a manager built on the FakeNet adapter, and every
 * callback is recorded as a string in one AdCallbacks. Most show tests go through showAndClose. It
 * clears the recorder, runs a show, dismisses any dialog the show opened, waits for closed and
 * returns the events without load results. Static switches, FakeNetAdapter.failLoads and the
 * analytics tracker and mask, are reset after use because later tests share them.
 */
package com.velvovik.internal.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdType;
import app.ads.core.LastPageAd;

import com.velvovik.adapters.FakeNetAdapter;
import com.velvovik.internal.impl.FirebaseEventLogger;
import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.SdkTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdsTest {
    /**
     * One FakeNet unit at level 1 with floors of 0. It is public because BannerViewTest builds
     * from it too.
     */
    public static final String CONFIG = "{\"units\":[{\"network\":\"FakeNet\",\"label\":\"fake1\",\"level\":1}],"
            + "\"bannerFloors\":[0.0],\"interstitialFloors\":[0.0],\"rewardedFloors\":[0.0]}";

    private Activity activity;
    /**
     * build hands this recorder to the manager, so load results land in the same list as show
     * events.
     */
    private final AdCallbacks recorder = new AdCallbacks();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FakeNetAdapter.failLoads = false;
    }

    private AdManager build(String id, String config, boolean testMode) throws Exception {
        return SdkTestHelper.buildManager(activity, id, config, testMode, new AtomicReference<AdEvent>(), recorder);
    }

    /**
     * Clearing first leaves only this show's events, plus load results that arrive meanwhile and
     * are filtered out below.
     */
    private List<String> showAndClose(Runnable show) {
        recorder.events.clear();
        show.run();
        // The wait ends on closed or on a showing dialog, since a show that opens a dialog does
        // not close by itself.
        SdkTestHelper.idleUntil(() -> recorder.events.contains("closed") || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog screen = ShadowDialog.getLatestDialog();
        // Dismissing the showing dialog lets such a show reach closed for the next wait.
        if (screen != null && screen.isShowing()) screen.dismiss();
        SdkTestHelper.idleUntil(() -> recorder.events.contains("closed"));
        List<String> shown = new ArrayList<>(recorder.events);
        // Entries starting with ready: or failed: come from loading, not from the show, so they
        // are dropped to keep the order comparable.
        shown.removeIf(event -> event.startsWith("ready:") || event.startsWith("failed:"));
        return shown;
    }

    @Test
    public void loadedAdsShowWithCallbacksInOrderThenWaitForInterval() throws Exception {
        AdManager manager = build("fullscreen1", CONFIG, false);
        SdkTestHelper.idleUntil(() -> recorder.events.contains("ready:Interstitial")
                && recorder.events.contains("ready:Rewarded"));
        assertTrue(manager.isLoading());
        assertTrue(manager.isReady());

        assertEquals("[shown, impression:FakeNet, click, complete, closed]",
                showAndClose(() -> manager.show(activity, recorder)).toString());
        // showWithCallback gives the same sequence as show.
        assertEquals("[shown, impression:FakeNet, click, complete, closed]",
                showAndClose(() -> manager.showWithCallback(activity, recorder)).toString());

        // A third show right after two shows is refused at once: the error is in the list with no
        // idling.
        recorder.events.clear();
        manager.show(activity, recorder);
        assertEquals("[error:Interval not yet passed]", recorder.events.toString());
    }

    @Test
    public void disabledTypeReportsManagerDisabled() throws Exception {
        AdManager manager = build("fullscreen2", CONFIG, false);
        manager.setEnabled(AdType.Rewarded, false);
        // The test idles until the change shows in isSupported before it tries to show.
        SdkTestHelper.idleUntil(() -> !manager.isSupported(AdType.Rewarded));
        manager.showWithCallback(activity, recorder);
        // Only the last event is checked, since load events may come before it.
        assertEquals("error:Manager is disabled", recorder.events.get(recorder.events.size() - 1));
    }

    @Test
    public void servedEventMaskSendsTheShowsEventsToTheTracker() throws Exception {
        List<String> tracked = new CopyOnWriteArrayList<>();
        // The tracker records each event name joined with its action parameter.
        SdkServices.analytics.tracker = (name, params) -> tracked.add(name + ":" + params.getString("action"));
        try {
            // replace changes every brace, so both the top-level object and the unit object get
            // eventMask 1.
            AdManager manager = build("fullscreen6", CONFIG.replace("{", "{\"eventMask\":1,"), false);
            SdkTestHelper.idleUntil(() -> recorder.events.contains("ready:Interstitial"));
            showAndClose(() -> manager.show(activity, recorder));
            SdkTestHelper.idleUntil(() -> !tracked.isEmpty());
            assertTrue(tracked.toString(), tracked.get(0).startsWith("adapter_event:"));
        } finally {
            // The default logger and a zero mask are put back so later tests send nothing to this
            // list.
            SdkServices.analytics.tracker = new FirebaseEventLogger();
            SdkServices.analytics.eventMask = 0;
        }
    }

    @Test
    public void failedLoadsReachTheLoadListener() throws Exception {
        // Set before build so the first loads already fail; tearDown resets it.
        FakeNetAdapter.failLoads = true;
        AdManager manager = build("fullscreen3", CONFIG, false);
        SdkTestHelper.idleUntil(() -> recorder.events.contains("failed:Interstitial:No Fill"));
        assertFalse(manager.isLoading());
    }

    @Test
    public void testModeShowsTheSdkTestAdWhenNothingIsLoaded() throws Exception {
        // The empty configuration in test mode has no units, yet the show yields the LastPage
        // impression.
        AdManager manager = build("fullscreen4", "{}", true);
        assertEquals("[shown, impression:LastPage, complete, closed]",
                showAndClose(() -> manager.show(activity, recorder)).toString());
    }

    /** An activity whose window cannot be had for the given number of screens. */
    public static final class NoWindowActivity extends Activity {
        /**
         * How many more window-service lookups will throw; each throw counts it down by one.
         */
        int failures;

        @Override
        public Object getSystemService(String name) {
            if (WINDOW_SERVICE.equals(name) && failures > 0) {
                failures--;
                // Only WINDOW_SERVICE lookups throw, and only while failures is positive.
                throw new IllegalStateException("No window");
            }
            return super.getSystemService(name);
        }
    }

    @Test
    public void testAdThatCannotBeShownFailsAfterOneRetry() throws Exception {
        AdManager manager = build("fullscreen7", "{}", true);
        NoWindowActivity broken = Robolectric.buildActivity(NoWindowActivity.class).setup().get();
        // Three failures are armed and 1 is expected to remain. The show looked up the window
        // twice, the first try and one retry, before reporting Internal error.
        broken.failures = 3;
        manager.show(broken, recorder);
        SdkTestHelper.idleUntil(() -> recorder.events.contains("error:Internal error"));
        assertEquals(1, broken.failures);
    }

    @Test
    public void eachEventReportsItsOwnEcpm() {
        ContentEvent cheap = new ContentEvent(AdType.Interstitial, "c1", "FakeNet", "u1", 0, 0.001);
        ContentEvent dear = new ContentEvent(AdType.Interstitial, "c2", "FakeNet", "u2", 0, 0.004);
        // Each eCPM equals its own bid price, 0.001 and 0.004, within 1e-9, so the two events do
        // not share one value.
        assertEquals(cheap.getBidPrice(), cheap.getEcpm(), 1e-9);
        assertEquals(dear.getBidPrice(), dear.getEcpm(), 1e-9);
    }

    @Test
    public void lastPageAdShowsWhenNothingIsLoaded() throws Exception {
        AdManager manager = build("fullscreen5", "{}", false);
        ((InitializerImpl) manager).setLastPageAd(new LastPageAd("https://example.com/page"));
        // isLoading is asserted true even though the empty configuration has no units.
        assertTrue(manager.isLoading());
        List<String> events = showAndClose(() -> manager.show(activity, recorder));
        // Only the ends are checked: shown first and closed last.
        assertEquals("shown", events.get(0));
        assertEquals("closed", events.get(events.size() - 1));
    }
}
