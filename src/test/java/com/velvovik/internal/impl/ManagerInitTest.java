package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;

import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ManagerInitTest {

    @Test
    public void testModeManagerReadsRemoteConfigAndReportsInit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<AdEvent> event = new AtomicReference<>();

        AdManager manager = SdkTestHelper.buildManager(activity, "", "{\"countryCode\":\"US\"}", true, event);

        assertNull(event.get().getId());
        assertEquals("US", event.get().getName());
        assertEquals("demo", manager.getNetworkName());
    }
}
