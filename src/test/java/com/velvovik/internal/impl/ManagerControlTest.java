/*
 * Drives a built AdManager through its runtime controls: turning a format off and on, showing with
 * a null listener, pausing and resuming, and destroying. Each test builds a manager from
 * FullscreenAdsTest.CONFIG through SdkTestHelper and polls with idleUntil until each change shows.
 * FakeNetAdapter holds static flags and a static request counter that all tests in the run share,
 * so tearDown resets failLoads after each test.
 */
package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdManager;
import app.ads.core.AdType;

import com.velvovik.adapters.FakeNetAdapter;
import com.velvovik.internal.content.FullscreenAdsTest;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.SdkTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ManagerControlTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One recorder per test instance; when passed to buildManager it hears load events from the
     * start.
     */
    private final AdCallbacks recorder = new AdCallbacks();

    @After
    public void tearDown() {
        // failLoads is static, so leaving it true would make loads fail in any later test that
        // uses FakeNetAdapter.
        FakeNetAdapter.failLoads = false;
    }

    @Test
    public void formatsTurnOffAndOn() throws Exception {
        AdManager manager = SdkTestHelper.buildManager(activity, "control1", FullscreenAdsTest.CONFIG, false,
                new AtomicReference<>());
        assertTrue(manager.isSupported(AdType.Banner));
        manager.setEnabled(AdType.Banner, false);
        // The change is polled for rather than read at once; turning Banner off leaves
        // Interstitial supported.
        SdkTestHelper.idleUntil(() -> !manager.isSupported(AdType.Banner));
        assertTrue(manager.isSupported(AdType.Interstitial));
        manager.setEnabled(AdType.Banner, true);
        SdkTestHelper.idleUntil(() -> manager.isSupported(AdType.Banner));
    }

    @Test
    public void showWithoutListenerUsesTheOneSet() throws Exception {
        AdManager manager = SdkTestHelper.buildManager(activity, "control2", FullscreenAdsTest.CONFIG, false,
                new AtomicReference<>(), recorder);
        // Waits until loading has begun before the listener is swapped.
        SdkTestHelper.idleUntil(manager::isLoading);
        manager.setListener(recorder);
        // The manager is an InitializerImpl here; reading its package-visible listener field
        // confirms setListener has landed before show is called with null.
        SdkTestHelper.idleUntil(() -> ((InitializerImpl) manager).listener == recorder);
        // With a null listener the show callbacks go to the recorder set above, which the wait for
        // "closed" confirms.
        manager.show(activity, null);
        SdkTestHelper.idleUntil(() -> recorder.events.contains("closed"));
    }

    @Test
    public void pauseStopsRetriesAndResumeRequestsAgain() throws Exception {
        // Every load fails, so the manager keeps retrying; the first No Fill failure for the
        // interstitial is the starting point.
        FakeNetAdapter.failLoads = true;
        AdManager manager = SdkTestHelper.buildManager(activity, "control3", FullscreenAdsTest.CONFIG, false,
                new AtomicReference<>(), recorder);
        SdkTestHelper.idleUntil(() -> recorder.events.contains("failed:Interstitial:No Fill"));
        manager.pause();
        // Runs the tasks already queued, so a request in flight at pause is counted before the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idle();
        int requests = FakeNetAdapter.requests;
        // Sixty seconds of looper time with no new requests shows that pause stopped the retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(requests, FakeNetAdapter.requests);

        manager.resume();
        // After resume, one second of looper time is enough for at least one new request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FakeNetAdapter.requests > requests);
    }

    @Test
    public void destroyedManagerIsNotReturnedAgain() throws Exception {
        AdManager manager = SdkTestHelper.buildManager(activity, "control4", FullscreenAdsTest.CONFIG, false,
                new AtomicReference<>());
        SdkTestHelper.idleUntil(manager::isLoading);
        manager.destroy();
        // Once isLoading turns false after destroy, a new build with the same id must give a fresh
        // manager, and the destroyed one is not ready.
        SdkTestHelper.idleUntil(() -> !manager.isLoading());
        AdManager next = SdkTestHelper.buildManager(activity, "control4", FullscreenAdsTest.CONFIG, false,
                new AtomicReference<>());
        assertNotSame(manager, next);
        assertFalse(manager.isReady());
    }
}
