package com.velvovik.testing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.sdk.BannerView;

import com.velvovik.internal.services.SdkServices;

import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The public-API flows of an app with one network's units: build, load and show each format. */
public final class AdFlow {
    private AdFlow() {
    }

    /** Waits with the main looper's clock running, so delayed SDK work (a close after 200 ms) runs. */
    public static void waitFor(BooleanSupplier done) {
        SdkTestHelper.idleUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** A manager whose units serve, in order, banner, interstitial and rewarded ads. */
    public static AdManager manager(Activity activity, String id, String network, String s1, String s2, String s3,
                             AdCallbacks state) throws Exception {
        String unit = "{\"network\":\"" + network + "\",\"level\":1,\"label\":\"%s\",\"settings\":{%s}}";
        AdManager manager = SdkTestHelper.buildManager(activity, id, "{\"units\":[" + String.format(unit, "b", s1)
                + "," + String.format(unit, "i", s2) + "," + String.format(unit, "r", s3) + "],"
                + "\"bannerFloors\":[1,-1,-1],\"interstitialFloors\":[-1,1,-1],\"rewardedFloors\":[-1,-1,1]}",
                false, new AtomicReference<AdEvent>());
        manager.getState().add(state);
        return manager;
    }

    public static List<String> fullscreen(String network) {
        return Arrays.asList("shown", "impression:" + network, "click", "complete", "closed");
    }

    /** Loads and shows the interstitial, then the rewarded ad, checking their callbacks. */
    public static void showFullscreen(Activity activity, AdManager manager, String network) {
        // An earlier test's close blocks fullscreen shows for 10 s.
        SdkServices.timeouts.blockedUntil = 0;
        manager.load();
        waitFor(() -> manager.isLoading() && manager.isReady());
        AdCallbacks inter = new AdCallbacks();
        manager.show(activity, inter);
        waitFor(() -> inter.events.contains("closed"));
        assertEquals(fullscreen(network), inter.events);
        AdCallbacks rewarded = new AdCallbacks();
        manager.showWithCallback(activity, rewarded);
        waitFor(() -> rewarded.events.contains("closed"));
        assertEquals(fullscreen(network), rewarded.events);
    }

    /** Puts a banner view for the manager on screen and waits for its click. */
    public static AdCallbacks showBanner(Activity activity, AdManager manager) {
        AdCallbacks banner = new AdCallbacks();
        BannerView view = new BannerView(activity, manager);
        view.setSize(AdSize.BANNER);
        view.setAdListener(banner);
        activity.setContentView(view);
        waitFor(() -> banner.events.contains("click"));
        return banner;
    }

}
