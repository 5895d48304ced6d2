package com.velvovik.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ads.core.AdEvent;
import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdManager;
import app.ads.core.AdStatusCode;
import app.ads.core.RewardedAdListener;
import app.ads.core.sdk.BannerView;

import com.velvovik.testing.SdkTestHelper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Loads and shows each format of a manager through the public API, recording the callbacks. */
final class AdapterFlows {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new CopyOnWriteArrayList<>();
    final AdManager manager;

    AdapterFlows(String id, String network, String units) throws Exception {
        String json = "{\"units\":[" + units.replace("NET", network) + "],\"bannerFloors\":[0,0,0],"
                + "\"interstitialFloors\":[0,0,0],\"rewardedFloors\":[0,0,0],\"interstitialInterval\":0}";
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.velvovik.internal.services.SdkServices.debugMode = true;
        manager = SdkTestHelper.buildManager(activity, id, json, false, new AtomicReference<AdEvent>());
    }

    /** A unit of the configuration; NET is replaced by the network name. */
    static String unit(String settings) {
        return "{\"network\":\"NET\",\"label\":\"u\",\"level\":1,\"settings\":" + settings + "}";
    }

    private final RewardedAdListener listener = new RewardedAdListener() {
        public void onAdLoaded(AdInfo2 ad) { events.add("shown"); }
        public void onReward(AdInfo2 ad) { events.add("impression"); }
        public void onAdShown() { events.add("click"); }
        public void onComplete() { events.add("complete"); }
        public void onClosed() { events.add("closed"); }
        public void onAdError(String message) { events.add("error " + message); }
    };

    /** Runs the main looper with its clock going on (delayed callbacks are due) until done holds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Condition not reached");
    }

    /** Loads the interstitial and shows it until closed. */
    List<String> interstitial() {
        events.clear();
        manager.load();
        waitFor(manager::isLoading);
        manager.show(activity, listener);
        try { waitFor(() -> events.contains("closed") || events.toString().contains("error")); } finally { System.out.println("EVENTS " + events); }
        return events;
    }

    List<String> rewarded() {
        events.clear();
        manager.load();
        waitFor(manager::isReady);
        manager.showWithCallback(activity, listener);
        try { waitFor(() -> events.contains("closed") || events.toString().contains("error")); } finally { System.out.println("EVENTS " + events); }
        return events;
    }

    /** Puts a banner view on screen and waits until it is loaded and shown. */
    List<String> banner() {
        events.clear();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(new AdLifecycleListener() {
            public void onLoaded(BannerView ad, AdStatusCode code) { events.add("loaded " + code); }
            public void onShown(BannerView ad) { events.add("shown"); }
            public void onRevenue(BannerView ad, AdInfo2 info) { events.add("revenue"); }
            public void onHidden(BannerView ad) { events.add("hidden"); }
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
        view.loadNextAd();
        try { waitFor(() -> events.size() >= 2); } finally { System.out.println("EVENTS " + events); }
        return events;
    }
}
