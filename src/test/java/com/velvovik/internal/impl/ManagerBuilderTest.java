/*
 * Checks how MediationManagerBuilder turns an id, a listener and a served config into an AdManager
 * under Robolectric. Each test builds a manager, through SdkTestHelper.buildManager or the builder
 * directly, then reads the init event caught in an AtomicReference and the manager's answers. The
 * cases are test mode with an empty id, an empty id without test mode, a timeout, reuse of a live
 * manager by id, and a config service that cannot be reached and later answers.
 */
package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdType;

import com.velvovik.internal.content.FullscreenAdsTest;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.stubs.ConfigServer;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ManagerBuilderTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, created,
     * started and resumed by setup().
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void testModeManagerReadsRemoteConfigAndReportsInit() throws Exception {
        AtomicReference<AdEvent> event = new AtomicReference<>();

        // An empty id is accepted when the fourth argument turns test mode on; the JSON string is
        // the config served for it.
        AdManager manager = SdkTestHelper.buildManager(activity, "", "{\"countryCode\":\"US\"}", true, event);

        // A successful init leaves the event id null, and the name carries the config's
        // countryCode, here "US".
        assertNull(event.get().getId());
        assertEquals("US", event.get().getName());
        assertEquals("demo", manager.getNetworkName());
    }

    @Test
    public void emptyIdWithoutTestModeIsRejected() throws Exception {
        try {
            // With no id, no test mode and no listener, build must throw, so reaching fail means
            // the check was lost.
            new MediationManagerBuilder().build(SdkServices.contextOf(activity));
            fail("An empty id without a listener throws");
        } catch (RuntimeException expected) {
        }
        AtomicReference<AdEvent> event = new AtomicReference<>();
        // The same empty id with a listener does not throw: it gives a NoOpMediationManager and
        // reports the error through the listener instead.
        AdManager manager = new MediationManagerBuilder().withListener(event::set)
                .build(SdkServices.contextOf(activity));
        assertTrue(manager instanceof NoOpMediationManager);
        assertEquals("Invalid", manager.getNetworkName());
        assertEquals("Not registered ID", event.get().getId());
    }

    @Test
    public void timeoutLeavesEveryAdTypeEnabled() throws Exception {
        // An empty config "{}" is served for this id; the test checks only that all three formats
        // stay supported after a build with a timeout of 5.
        SdkTestHelper.serveConfig("timeout5", "{}");
        AdManager manager = new MediationManagerBuilder().withCasId("timeout5").withTimeout(5)
                .build(SdkServices.contextOf(activity));
        assertTrue(manager.isSupported(AdType.Banner));
        assertTrue(manager.isSupported(AdType.Interstitial));
        assertTrue(manager.isSupported(AdType.Rewarded));
    }

    @Test
    public void liveManagerWithTheSameIdIsReturnedAgain() throws Exception {
        AdManager first = SdkTestHelper.buildManager(activity, "same-id", "{}", false, new AtomicReference<>());
        AtomicReference<AdEvent> again = new AtomicReference<>();
        AdManager second = new MediationManagerBuilder().withCasId("same-id").withListener(again::set)
                .build(SdkServices.contextOf(activity));
        // A second build with the id of a manager still alive returns that same instance, and the
        // new listener still gets an init event with a null id.
        assertSame(first, second);
        assertSame(null, again.get().getId());
    }

    @Test
    public void unreachableServiceGivesConnectionFailedAndIsReadAgainUntilItAnswers() throws Exception {
        // The server is started only to get a URL and is then closed, so the config service URL
        // points where nothing answers.
        ConfigServer closed = new ConfigServer();
        SdkServices.serviceSettings.url = closed.getUrl();
        closed.close();
        AtomicReference<AdEvent> event = new AtomicReference<>();
        AdManager manager = new MediationManagerBuilder().withCasId("offline").withListener(event::set)
                .build(SdkServices.contextOf(activity));
        // The init event arrives later, so the looper runs until the listener has one.
        SdkTestHelper.idleUntil(() -> event.get() != null);
        assertEquals("Connection failed", event.get().getId());

        AdCallbacks loads = new AdCallbacks();
        manager.getState().add(loads);
        // Serving the config afterwards lets the same manager load; an interstitial ready event
        // shows the config is read again after the failure.
        SdkTestHelper.serveConfig("offline", FullscreenAdsTest.CONFIG);
        SdkTestHelper.idleUntil(() -> loads.events.contains("ready:Interstitial"));
    }
}
