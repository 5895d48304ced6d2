package com.velvovik.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.sdk.BannerView;

import com.velvovik.sdk.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The public-API flows of an app with one network's units: build, load and show each format. */
public final class AdFlow {
    private AdFlow() {
    }

    /**
     * A manager whose units serve, in order, banner, interstitial and rewarded ads; state hears its
     * loads from the start.
     */
    public static AdManager manager(Activity activity, String id, String network, String s1, String s2, String s3,
                             AdCallbacks state) throws Exception {
        // The first %s is the label. The second places the settings inside braces, so a settings
        // string must be bare JSON members, and "" gives {}. The network name sits in the format
        // string itself, so it must not contain '%'.
        String unit = "{\"network\":\"" + network + "\",\"level\":1,\"label\":\"%s\",\"settings\":{%s}}";
        return SdkTestHelper.buildManager(activity, id, "{\"units\":[" + String.format(unit, "b", s1)
                + "," + String.format(unit, "i", s2) + "," + String.format(unit, "r", s3) + "],"
                + "\"bannerFloors\":[1,-1,-1],\"interstitialFloors\":[-1,1,-1],\"rewardedFloors\":[-1,-1,1]}",
                false, new AtomicReference<AdEvent>(), state);
    }

    /** As above, with the same unit settings for every format. */
    public static AdManager manager(Activity activity, String id, String network, String settings,
                                    AdCallbacks state) throws Exception {
        return manager(activity, id, network, settings, settings, settings, state);
    }

    /** Loads the manager and gives the first load event of the interstitial and of the rewarded ad. */
    public static List<String> load(AdManager manager, AdCallbacks state) {
        manager.load();
        // The test waits for an outcome of either kind, ready or failed, for both formats.
        SdkTestHelper.idleUntil(() -> first(state, "Interstitial") != null && first(state, "Rewarded") != null);
        return Arrays.asList(first(state, "Interstitial"), first(state, "Rewarded"));
    }

    private static String first(AdCallbacks state, String type) {
        // \b keeps the type from matching a longer name that begins with it. Only the earliest
        // matching event is returned.
        return state.events.stream().filter(e -> e.matches("(ready|failed):" + type + "\\b.*")).findFirst().orElse(null);
    }

    public static List<String> fullscreen(String network) {
        return Arrays.asList("shown", "impression:" + network, "click", "complete", "closed");
    }

    /** Loads and shows the interstitial, then the rewarded ad, checking their callbacks. */
    public static void showFullscreen(Activity activity, AdManager manager, String network) {
        showFullscreen(activity, manager, fullscreen(network));
    }

    /** As above, for a network whose shows report the given callbacks. */
    public static void showFullscreen(Activity activity, AdManager manager, List<String> events) {
        manager.load();
        // The show runs only once the manager reports both loading and ready.
        SdkTestHelper.idleUntil(() -> manager.isLoading() && manager.isReady());
        AdCallbacks inter = new AdCallbacks();
        manager.show(activity, inter);
        SdkTestHelper.idleUntil(() -> inter.events.contains("closed"));
        // The comparison is exact, so order matters and any extra callback fails the test.
        assertEquals(events, inter.events);
        AdCallbacks rewarded = new AdCallbacks();
        manager.showWithCallback(activity, rewarded);
        SdkTestHelper.idleUntil(() -> rewarded.events.contains("closed"));
        assertEquals(events, rewarded.events);
    }

    /** Puts a banner view of the size for the manager on screen, loads it and waits for the event. */
    public static AdCallbacks showBanner(Activity activity, AdManager manager, AdSize size, String event) {
        AdCallbacks banner = new AdCallbacks();
        BannerView view = new BannerView(activity, manager);
        view.setSize(size);
        view.setAdListener(banner);
        // The view is attached to the activity before its load is requested.
        activity.setContentView(view);
        view.loadNextAd();
        // The awaited event may itself be an error. "loaded" is still required, and on failure the
        // message lists every recorded event.
        SdkTestHelper.idleUntil(() -> banner.events.contains(event));
        assertTrue(banner.events.toString(), banner.events.contains("loaded"));
        return banner;
    }

    /** The native ad view in the view's tree, or null. */
    public static NativeAdView findNative(View view) {
        // The search is depth-first and returns the first match.
        if (view instanceof NativeAdView) return (NativeAdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NativeAdView found = findNative(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
