/*
 * Drives the SDK's JavaScript bridge pieces under Robolectric with an engine that records exposed
 * objects and evaluated scripts, printing what arrives. One test runs the steps in order: audio
 * state and a volume change, audio start and end events passed to the app's listener through a
 * coroutine worker, a suspended bid resumed by an answer posted to the main looper, and recurrence
 * rule parts built from lists. The engine's exposed map and the static listener slots are the
 * shared state, set and cleared around each step.
 */
package com.draratix.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.draratix.android.sdk.audio.AudioController;
import com.draratix.android.sdk.audio.AudioEventListener;
import com.draratix.android.sdk.audio.AudioEventPublisher;
import com.draratix.android.sdk.audio.AudioSessionListener;
import com.draratix.android.sdk.audio.VolumeListener;
import com.draratix.android.sdk.audio.VolumeStatusPublisher;
import com.draratix.android.sdk.bidding.BiddingEngine;
import com.draratix.android.sdk.bidding.BiddingEngineFactory;
import com.draratix.android.sdk.calendar.CalendarFormatter;
import com.draratix.android.sdk.core.AdListenerHolder;
import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.core.js.JsEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Does the JavaScript runtime's part for the DraraTix audio, bidding and calendar pieces and prints
 * what reaches the engine. Run: mvn -B test -Dtest=DraraTixRuntimeExample
 */
@RunWith(RobolectricTestRunner.class)
public class DraraTixRuntimeExample {

    /** A stand-in JavaScript engine: keeps the exposed objects, records and prints the scripts. */
    public static final class Engine implements JsEngine {
        public final Map<String, Object> exposed = new ConcurrentHashMap<>();
        public final List<String> scripts = new CopyOnWriteArrayList<>();
        /** What the runtime's bidding script answers. */
        public String bidResponse = "{\"price\":1.25,\"network\":\"demo\"}";

        @Override
        public void addJavascriptInterface(String name, Object target) {
            System.out.println("JS <- exposed " + name + ": " + target.getClass().getSimpleName());
            exposed.put(name, target);
        }

        @Override
        public void evaluate(String script) {
            System.out.println("JS <- " + script);
            scripts.add(script);
            // Only a bid request script triggers an answer, and it needs the bidder already
            // exposed under this name. Because the answer is posted rather than called, requestBid
            // returns first, and its continuation resumes only when the main looper is idled.
            if (script.startsWith("HYPRBiddingEngine.requestBid(")) {
                // The runtime answers later, on the main thread.
                BiddingEngine bidder = (BiddingEngine) exposed.get("HYPRBidResponseNative");
                new Handler(Looper.getMainLooper()).post(() -> bidder.onBidResponse(bidResponse));
            }
        }
    }

    /** A coroutine scope on one worker thread, so launched coroutines run in order. */
    public static CoroutineScope workerScope() {
        // A single-thread executor runs coroutines one at a time in launch order; the daemon
        // thread lets the JVM exit though the executor is never shut down.
        return CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "audio-worker");
            thread.setDaemon(true);
            return thread;
        })));
    }

    /** A continuation that prints and keeps the result it is resumed with. */
    public static final class Result implements Continuation<Object> {
        public volatile Object value;

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            System.out.println("bid result: " + result);
            value = result;
        }
    }

    public static void setMusicVolume(Context context, int volume) {
        // Flag 0 asks for no volume UI or sound on the change.
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Engine engine = new Engine();
        // Starting at 5 makes the later change to 7 a real difference.
        setMusicVolume(context, 5);

        // Audio: the controller exposes the audio state; volume changes reach the script.
        new AudioController(context, VolumeListener.SHARED, engine);
        VolumeStatusPublisher volumePublisher = new VolumeStatusPublisher(engine);
        VolumeListener.SHARED.add(volumePublisher);
        // Read back from the engine's map; the cast assumes the object exposed under this name is
        // an AudioSessionListener.
        AudioSessionListener audio = (AudioSessionListener) engine.exposed.get("HYPRNativeAudioListener");
        System.out.println("volume " + audio.getVolume() + ", category " + audio.getAudioCategory()
                + ", muted " + audio.getIsMuted() + ", session " + audio.startAudioSession());
        audio.setActive(true, 1);
        setMusicVolume(context, 7);
        // Notifies observers of the system settings URI, then idles the main looper so whatever
        // they posted runs before the session is made inactive.
        context.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        audio.setActive(false, 1);
        // Removes the publisher from the shared static listener so it does not outlive this step.
        VolumeListener.SHARED.remove(volumePublisher);

        // Audio events: the app's audio listener hears them through coroutines.
        CountDownLatch heard = new CountDownLatch(2);
        AdListenerHolder.INSTANCE.audioAdListener = new DraraTixIf.DraraTixAudioAdListener() {
            public void onAdAudioStart() {
                System.out.println("app: ad audio started");
                heard.countDown();
            }

            public void onAdAudioEnd() {
                System.out.println("app: ad audio ended");
                heard.countDown();
            }
        };
        // Built with the single-thread worker scope, so coroutines it launches for start and end
        // run in that order.
        new AudioEventPublisher(engine, workerScope());
        AudioEventListener events = (AudioEventListener) engine.exposed.get("HYPRAudioEventPublisherNative");
        events.onAudioStart();
        events.onAudioEnd();
        // Waits for both events from the worker; the boolean result is ignored, so after five
        // seconds the run goes on and a lost event shows only as a missing printed line.
        heard.await(5, TimeUnit.SECONDS);
        // Clears the static slot so later code does not call this test's listener.
        AdListenerHolder.INSTANCE.audioAdListener = null;

        // Bidding: the request suspends until the runtime answers.
        BiddingEngine bidder = BiddingEngineFactory.createBidder(engine);
        // Called from Java with a Continuation, the printed return is the coroutine's suspension
        // marker unless the call completes at once; the posted answer reaches Result only when the
        // next line idles the main looper.
        System.out.println("requestBid returned " + bidder.requestBid("token-1", "{\"floor\":0.5}", new Result()));
        shadowOf(Looper.getMainLooper()).idle();

        // Calendar: the parts of a recurrence rule.
        CalendarFormatter calendar = new CalendarFormatter();
        // Each list goes through its own formatter; -1 in the month-day list counts from the end
        // of the month, as recurrence rules allow.
        System.out.println("BYDAY=" + calendar.daysOfWeek(List.of(0, 3, 6))
                + " BYMONTHDAY=" + calendar.daysOfMonth(List.of(1, -1))
                + " BYYEARDAY=" + calendar.daysOfYear(List.of(100, 366))
                + " BYMONTH=" + calendar.monthsOfYear(List.of(1, 12)));
    }
}
