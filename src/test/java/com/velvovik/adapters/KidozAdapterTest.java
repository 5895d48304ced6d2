/*
 * Tests of the Kidoz adapter. One manager built from CONFIG serves every format through the
 * mediation, and each format's event sequence is checked. A second test shows that an
 * ActivityWatcher fails its agent when the watched activity is destroyed.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.velvovik.adapters.kidoz.ActivityWatcher;
import com.velvovik.adapters.kidoz.KidozInterstitialAdapter;
import com.velvovik.testing.AdFlow;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class KidozAdapterTest {

    /**
     * Each format has a floor of 1, so the single unit is asked for banner, interstitial and
     * rewarded ads.
     */
    private static final String CONFIG = "{\"units\":[{\"network\":\"Kidoz\",\"label\":\"k\",\"level\":1,"
            + "\"settings\":{\"appId\":\"publisher\",\"token\":\"token\"}}],"
            + "\"bannerFloors\":[1],\"interstitialFloors\":[1],\"rewardedFloors\":[1]}";

    @Test
    public void everyFormatLoadsAndShowsThroughTheMediation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "kidoz_all", CONFIG, false, new AtomicReference<AdEvent>());
        // The fullscreen event sequence is passed in explicitly rather than built from the network
        // name.
        AdFlow.showFullscreen(activity, manager, Arrays.asList("shown", "impression:Kidoz", "complete", "closed"));

        // A banner that is shown is not clicked.
        assertEquals(Arrays.asList("loaded", "impression:Kidoz"),
                AdFlow.showBanner(activity, manager, AdSize.BANNER, "impression:Kidoz").events);
    }

    @Test
    public void destroyedActivityFailsItsAgent() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        KidozInterstitialAdapter agent = new KidozInterstitialAdapter();
        // register ties the watcher to this activity's lifecycle, so the destroy below reaches the
        // agent.
        new ActivityWatcher(agent, controller.get()).register();
        controller.pause().stop().destroy();
        // The test idles until the agent's status moves off 1, then checks that the reason names
        // the expired context.
        SdkTestHelper.idleUntil(() -> agent.getStatus() != 1);
        assertEquals("Context is Expired", agent.getFailReason());
    }
}
