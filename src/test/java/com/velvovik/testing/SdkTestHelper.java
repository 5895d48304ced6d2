package com.velvovik.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdEvent;
import app.ads.core.AdEventListener2;
import app.ads.core.AdManager;

import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.content.InterstitialContent;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.stubs.ConfigServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test setup shared by the SDK's tests: a configuration service on loopback and a manager built
 * against it, with the main looper run until a condition holds.
 */
public final class SdkTestHelper {
    /**
     * Created on first use and kept for the rest of the run, so every later call shares one
     * service; it is never stopped here.
     */
    private static ConfigServer server;

    private SdkTestHelper() {
    }

    /**
     * Runs the main looper, its clock 20 ms a step (background work goes on meanwhile), until done
     * holds, for 5 s at most.
     */
    public static void idleUntil(BooleanSupplier done) {
        // 250 steps of 20 ms give 5 s of looper clock, and the sleeps add at least as much wall
        // time.
        for (int i = 0; i < 250; i++) {
            // The looper advances before the first check, so callbacks already posted run before
            // done is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            try {
                // Real sleep gives threads other than the main one time to run, which idling the
                // paused looper does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Condition not reached");
    }

    /** Serves the configuration for the id and points the SDK at the service. */
    public static void serveConfig(String id, String json) throws Exception {
        if (server == null) server = new ConfigServer();
        server.put(id, json);
        // A static setting, so every manager built after this reads the loopback service.
        SdkServices.serviceSettings.url = server.getUrl();
    }

    /**
     * Builds a manager for the id with the given configuration and waits for its init event.
     */
    public static AdManager buildManager(Activity activity, String id, String configJson, boolean testMode,
                                         AtomicReference<AdEvent> event) throws Exception {
        return buildManager(activity, id, configJson, testMode, event, null);
    }

    /** As above, with a load listener added before the manager initializes. */
    public static AdManager buildManager(Activity activity, String id, String configJson, boolean testMode,
                                         AtomicReference<AdEvent> event, AdEventListener2 loads) throws Exception {
        // An empty id has its configuration served under demo, while the builder still gets the
        // empty id.
        serveConfig(id.isEmpty() ? "demo" : id, configJson);
        // A close in an earlier test would block fullscreen shows for 10 s.
        SdkServices.timeouts.blockedUntil = 0;
        // Reset together with the block above, so state left by an earlier test's interstitial
        // does not carry over.
        InterstitialContent.lastInterstitialTime.set(0);
        AdManager manager = new MediationManagerBuilder()
                .withCasId(id)
                .withTestMode(testMode)
                .withListener(event::set)
                .build(SdkServices.contextOf(activity));
        // Added before the looper is run, so callbacks posted to it during init reach this
        // listener.
        if (loads != null) manager.getState().add(loads);
        // Any event ends the wait, a failed init as well; none within 5 s fails the test.
        idleUntil(() -> event.get() != null);
        return manager;
    }
}
