package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.stubs.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ManagerInitTest {

    static AdEvent awaitEvent(AtomicReference<AdEvent> event) throws InterruptedException {
        for (int i = 0; i < 250 && event.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return event.get();
    }

    @Test
    public void testModeManagerReadsRemoteConfigAndReportsInit() throws Exception {
        try (ConfigServer server = new ConfigServer()) {
            server.put("demo", "{\"countryCode\":\"US\"}");
            SdkServices.serviceSettings.url = server.getUrl();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicReference<AdEvent> event = new AtomicReference<>();

            AdManager manager = new MediationManagerBuilder()
                    .withTestMode(true)
                    .withListener(event::set)
                    .build(SdkServices.contextOf(activity));

            assertNotNull(awaitEvent(event));
            assertNull(event.get().getId());
            assertEquals("US", event.get().getName());
            assertEquals("demo", manager.getNetworkName());
        }
    }
}
