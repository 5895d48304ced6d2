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

import com.velvovik.internal.services.SdkServices;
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
        manager = SdkTestHelper.buildManager(activity, id, json, false, new AtomicReference<AdEvent>());
    }

    /** A unit of the configuration; NET is replaced by the network name. */
    static String unit(String settings) {
        return "{\"network\":\"NET\",\"label\":\"u\",\"level\":1,\"settings\":" + settings + "}";
    }

    /** The show callbacks under the names of what they report. */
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
        // A close elsewhere in this JVM blocks fullscreen shows for 10 s of real time.
        SdkServices.timeouts.blockedUntil = 0;
        manager.load();
        waitFor(manager::isLoading);
        manager.show(activity, listener);
        waitFor(() -> events.contains("closed") || events.toString().contains("error"));
        return events;
    }

    List<String> rewarded() {
        events.clear();
        SdkServices.timeouts.blockedUntil = 0;
        manager.load();
        waitFor(manager::isReady);
        manager.showWithCallback(activity, listener);
        waitFor(() -> events.contains("closed") || events.toString().contains("error"));
        return events;
    }

    /** Puts a banner view on screen and waits for count callbacks. */
    List<String> banner(int count) {
        events.clear();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(new AdLifecycleListener() {
            public void onLoaded(BannerView ad, AdStatusCode code) { events.add("loaded " + code); }
            public void onShown(BannerView ad) { events.add("shown"); }
            public void onRevenue(BannerView ad, AdInfo2 info) { events.add("revenue"); }
            // The banner's click reaches the listener as onHidden.
            public void onHidden(BannerView ad) { events.add("click"); }
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
        view.loadNextAd();
        waitFor(() -> events.size() >= count);
        return events;
    }
}
