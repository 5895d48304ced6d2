package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.sdk.BannerView;

import com.velvovik.adapters.kidoz.ActivityWatcher;
import com.velvovik.adapters.kidoz.KidozInterstitialAdapter;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.testing.AdCallbacks;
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

    private static final String CONFIG = "{\"units\":[{\"network\":\"Kidoz\",\"label\":\"k\",\"level\":1,"
            + "\"settings\":{\"appId\":\"publisher\",\"token\":\"token\"}}],"
            + "\"bannerFloors\":[1],\"interstitialFloors\":[1],\"rewardedFloors\":[1]}";

    @Test
    public void everyFormatLoadsAndShowsThroughTheMediation() throws Exception {
        SdkServices.timeouts.blockedUntil = 0; // the shows of earlier tests hold none back
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "kidoz_all", CONFIG, false, new AtomicReference<AdEvent>());
        manager.load();
        SdkTestHelper.idleUntil(() -> manager.isLoading() && manager.isReady());

        AdCallbacks inter = new AdCallbacks();
        manager.show(activity, inter);
        SdkTestHelper.idleUntil(() -> inter.events.contains("closed"));
        assertTrue(inter.events.containsAll(Arrays.asList("shown", "impression:Kidoz")));

        AdCallbacks rewarded = new AdCallbacks();
        manager.showWithCallback(activity, rewarded);
        SdkTestHelper.idleUntil(() -> rewarded.events.contains("closed"));
        assertEquals(Arrays.asList("shown", "impression:Kidoz", "complete", "closed"), rewarded.events);

        AdCallbacks banner = new AdCallbacks();
        BannerView view = new BannerView(activity, manager);
        view.setSize(AdSize.BANNER);
        view.setAdListener(banner);
        activity.setContentView(view);
        view.loadNextAd();
        SdkTestHelper.idleUntil(() -> banner.events.contains("impression:Kidoz"));
        assertTrue(banner.events.contains("loaded"));
    }

    @Test
    public void destroyedActivityFailsItsAgent() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        KidozInterstitialAdapter agent = new KidozInterstitialAdapter();
        new ActivityWatcher(agent, controller.get()).register();
        controller.pause().stop().destroy();
        SdkTestHelper.idleUntil(() -> agent.getStatus() != 1);
        assertEquals("Context is Expired", agent.getFailReason());
    }
}
