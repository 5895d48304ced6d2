package com.velvovik.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdEvent;
import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.AdStatusCode;
import app.ads.core.AdType;
import app.ads.core.AdEventListener2;
import app.ads.core.RewardedAdListener;
import app.ads.core.sdk.BannerView;

import com.velvovik.internal.content.InterstitialContent;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.testing.SdkTestHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Builds managers for one network's units and records the public callbacks as words. */
final class AdapterTestSupport {
    private AdapterTestSupport() {
    }

    /** A configuration with one unit of the network per entry, each for every format. */
    static String config(String network, String... unitSettings) {
        StringBuilder units = new StringBuilder();
        StringBuilder floors = new StringBuilder();
        for (String settings : unitSettings) {
            if (units.length() > 0) {
                units.append(',');
                floors.append(',');
            }
            units.append("{\"network\":\"").append(network).append("\",\"label\":\"L\",\"level\":1,\"settings\":")
                    .append(settings).append('}');
            floors.append("0.5");
        }
        return "{\"units\":[" + units + "],\"bannerFloors\":[" + floors + "],\"interstitialFloors\":[" + floors
                + "],\"rewardedFloors\":[" + floors + "]}";
    }

    private static final Map<AdManager, List<String>> states = new HashMap<>();

    /** Builds the manager and records its ready and failed events from the start. */
    static AdManager build(Activity activity, String id, String config) throws Exception {
        SdkTestHelper.serveConfig(id, config);
        AtomicReference<AdEvent> event = new AtomicReference<>();
        AdManager manager = new MediationManagerBuilder().withCasId(id).withListener(event::set)
                .build(SdkServices.contextOf(activity));
        List<String> events = new CopyOnWriteArrayList<>();
        states.put(manager, events);
        manager.getState().add(new AdEventListener2() {
            @Override
            public void onAdReady(AdType adType) {
                events.add(adType + " ready");
            }

            @Override
            public void onAdFailed(AdType adType, String message) {
                events.add(adType + " failed " + message);
            }
        });
        SdkTestHelper.idleUntil(() -> event.get() != null);
        return manager;
    }

    /** Loads both full-screen formats and gives the first event of each. */
    static List<String> load(AdManager manager) {
        List<String> events = states.get(manager);
        manager.load();
        await(events, () -> events.stream().anyMatch(e -> e.startsWith("Interstitial"))
                && events.stream().anyMatch(e -> e.startsWith("Rewarded")));
        List<String> first = new ArrayList<>();
        first.add(events.stream().filter(e -> e.startsWith("Interstitial")).findFirst().get());
        first.add(events.stream().filter(e -> e.startsWith("Rewarded")).findFirst().get());
        return first;
    }

    /** Shows the type and waits for its close or error. */
    static List<String> show(AdManager manager, Activity activity, AdType type) {
        List<String> events = new CopyOnWriteArrayList<>();
        RewardedAdListener listener = new RewardedAdListener() {
            public void onReward(AdInfo2 ad) {
                events.add("onReward");
            }

            public void onAdLoaded(AdInfo2 ad) {
                events.add("onAdLoaded " + ad.getNetworkName());
            }

            public void onAdShown() {
                events.add("onAdShown");
            }

            public void onComplete() {
                events.add("onComplete");
            }

            public void onClosed() {
                events.add("onClosed");
            }

            public void onAdError(String message) {
                events.add("onAdError " + message);
            }
        };
        // The pause after the last close is static; another test's show must not count.
        InterstitialContent.lastInterstitialTime.set(0);
        SdkServices.timeouts.blockedUntil = 0;
        if (type == AdType.Rewarded) manager.showWithCallback(activity, listener);
        else manager.show(activity, listener);
        await(events, () -> events.contains("onClosed") || events.stream().anyMatch(e -> e.startsWith("onAdError")));
        return events;
    }

    /** Runs the main looper with its clock until done holds; fails with the events seen. */
    static void await(List<String> events, BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("Not reached, events: " + events);
    }

    /** Adds a banner view of the size to the activity and waits until it loads or fails. */
    static List<String> banner(AdManager manager, Activity activity, AdSize size) {
        List<String> events = new CopyOnWriteArrayList<>();
        BannerView view = new BannerView(activity, manager);
        view.setAdListener(new AdLifecycleListener() {
            public void onLoaded(BannerView ad, AdStatusCode status) {
                events.add("onLoaded " + status);
            }

            public void onShown(BannerView ad) {
                events.add("onShown");
            }

            public void onRevenue(BannerView ad, AdInfo2 info) {
                events.add("onRevenue " + info.getNetworkName());
            }

            public void onHidden(BannerView ad) {
                events.add("onHidden");
            }
        });
        activity.setContentView(view);
        view.setSize(size);
        await(events, () -> events.stream().anyMatch(e -> e.startsWith("onRevenue") || e.startsWith("onLoaded")));
        return events;
    }
}
