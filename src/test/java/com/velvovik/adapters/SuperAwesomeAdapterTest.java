/*
 * Drives the network adapter through the mediation manager for all formats, then tests the
 * fullscreen agent on its own. Per the comments here, the SDK reports loads through one static
 * listener shared by all placements. The last two tests therefore check two things. An event for
 * another placement must leave an agent's status alone, and an interstitial must still hear its
 * close after a later placement has set the listener. Placement ids are numbers passed as the unit
 * Id.
 */
package com.velvovik.adapters;

import static com.velvovik.testing.AdFlow.manager;
import static com.velvovik.testing.AdFlow.showBanner;
import static com.velvovik.testing.AdFlow.showFullscreen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.velvovik.adapters.awesome.SuperAwesomeFullscreenAd;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import tv.superawesome.sdk.publisher.AwesomeAds;
import tv.superawesome.sdk.publisher.SAEvent;

@RunWith(RobolectricTestRunner.class)
public class SuperAwesomeAdapterTest {

    @Test
    public void everyFormatLoadsAndShowsThroughTheMediation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three unit settings are passed, with Ids 101, 102 and 103.
        AdManager manager = manager(activity, "sa_all", "SuperAwesome", "\"Id\":101", "\"Id\":102", "\"Id\":103",
                new AdCallbacks());

        showFullscreen(activity, manager, "SuperAwesome");
        // The banner's events arrive in order: loaded, the impression, then the click that
        // showBanner waits for.
        assertEquals(Arrays.asList("loaded", "impression:SuperAwesome", "click"), showBanner(activity, manager, AdSize.BANNER, "click").events);
    }

    @Test
    public void requestLoadsThePlacementAndAnEmptyOneIsNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This manager from an empty configuration is not used again; the agent below is created
        // directly.
        SdkTestHelper.buildManager(activity, "sa_empty", "{}", false, new AtomicReference<AdEvent>());
        // Placement 112 is set to answer its load with adEmpty.
        AwesomeAds.setLoadResult(112, SAEvent.adEmpty);
        SuperAwesomeFullscreenAd agent = new SuperAwesomeFullscreenAd(112, false, false);

        agent.prepareRequest();
        // Waits until the status leaves 2; 33 is the expected result for the empty placement.
        SdkTestHelper.idleUntil(() -> agent.getStatus() != 2);
        assertEquals(33, agent.getStatus());
        // The static listener hears another placement load; this one stays no fill.
        agent.onEvent(113, SAEvent.adLoaded);
        SdkTestHelper.idleUntil(() -> true);
        assertEquals(33, agent.getStatus());
    }

    @Test
    public void anInterstitialShownAfterAnotherPlacementLoadedHearsItsClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager first = manager(activity, "sa_first", "SuperAwesome", "\"Id\":121", new AdCallbacks());
        first.load();
        // The first manager must report isLoading before the second placement loads, so the second
        // sets the listener last.
        SdkTestHelper.idleUntil(first::isLoading);
        AdManager second = manager(activity, "sa_second", "SuperAwesome", "\"Id\":122", new AdCallbacks());
        second.load();
        SdkTestHelper.idleUntil(second::isLoading);

        // The second placement set the static listener last; the first still hears its show.
        AdCallbacks inter = new AdCallbacks();
        // The first manager's interstitial is shown. The wait for closed passes only if that close
        // reaches these callbacks.
        first.show(activity, inter);
        SdkTestHelper.idleUntil(() -> inter.events.contains("closed"));
    }
}
