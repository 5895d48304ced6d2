/*
 * Robolectric tests drive the DraraTix runtime through the fake script engine from
 * DraraTixRuntimeExample. Native objects register themselves in the engine's exposed map under
 * script-side names. The tests fetch them from that map, call them as script would, and then check
 * the scripts the engine recorded or what reached the app's listeners. Volume changes arrive
 * through a Settings.System content observer, audio start and end reach AdListenerHolder's
 * listener through a coroutine scope, and a bid request stays suspended until the main looper is
 * idled. VolumeListener.SHARED and AdListenerHolder.INSTANCE are global, so tests that change them
 * restore them in finally blocks.
 */
package com.draratix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.draratix.android.sdk.DraraTixRuntimeExample.Engine;
import com.draratix.android.sdk.audio.AudioController;
import com.draratix.android.sdk.audio.AudioEventListener;
import com.draratix.android.sdk.audio.AudioEventPublisher;
import com.draratix.android.sdk.audio.AudioSessionListener;
import com.draratix.android.sdk.audio.VolumeListener;
import com.draratix.android.sdk.audio.VolumeStatusPublisher;
import com.draratix.android.sdk.bidding.BiddingEngineFactory;
import com.draratix.android.sdk.calendar.CalendarFormatter;
import com.draratix.android.sdk.core.AdListenerHolder;
import com.draratix.android.sdk.core.DraraTixIf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

@RunWith(RobolectricTestRunner.class)
public class DraraTixRuntimeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own Engine with empty
     * exposed objects and recorded scripts.
     */
    private final Engine engine = new Engine();

    /**
     * The AudioController is built only for its side effect: constructing it puts its listener
     * into the engine's exposed map under "HYPRNativeAudioListener", which is where this helper
     * reads it back.
     */
    private AudioSessionListener audio() {
        new AudioController(context, VolumeListener.SHARED, engine);
        return (AudioSessionListener) engine.exposed.get("HYPRNativeAudioListener");
    }

    /**
     * The number of observers on Settings.System.CONTENT_URI shows whether setActive registered or
     * removed the volume observer.
     */
    private int observers() {
        return shadowOf(context.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
    }

    @Test
    public void audioControllerAnswersVolumeCategoryAndSession() {
        DraraTixRuntimeExample.setMusicVolume(context, 5);
        AudioSessionListener audio = audio();
        // Music volume 5 is expected to read as 5 / 15 ≈ 0.333, so the assertion relies on a
        // maximum music volume of 15.
        assertEquals(5 / 15.0, audio.getVolume(), 1e-9);
        assertEquals("STREAM_MUSIC", audio.getAudioCategory());
        assertFalse(audio.getIsMuted());
        assertNull(audio.startAudioSession());
        audio.setActive(true, 1);
        // Activating with id 1 adds one observer, and deactivating with the same id brings the
        // count back to zero.
        assertEquals(1, observers());
        audio.setActive(false, 1);
        assertEquals(0, observers());
    }

    @Test
    public void volumeChangeReachesTheEngineAsScript() {
        VolumeStatusPublisher publisher = new VolumeStatusPublisher(engine);
        // The publisher joins the shared listener list so volume changes are forwarded to the
        // engine as script, and it must leave the list afterwards because SHARED outlives this
        // test.
        VolumeListener.SHARED.add(publisher);
        try {
            AudioSessionListener audio = audio();
            audio.setActive(true, 1);
            DraraTixRuntimeExample.setMusicVolume(context, 7);
            // Setting the volume does not notify by itself, so the test fires the change
            // explicitly and then idles the main looper so the observer callback runs.
            context.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
            audio.setActive(false, 1);
        } finally {
            VolumeListener.SHARED.remove(publisher);
        }
        // 7 / 15 = 0.4666…, written with float precision as 0.46666667, and it is the only script
        // recorded, so activating and deactivating sent nothing.
        assertEquals(List.of("HYPRAudioStatusManager.onVolumeChange(0.46666667);"), engine.scripts);
    }

    @Test
    public void audioStartAndEndReachTheAppThroughCoroutines() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // The count of 2 covers both callbacks, which arrive on another thread, so the test waits
        // up to five seconds instead of checking at once.
        CountDownLatch done = new CountDownLatch(2);
        AdListenerHolder.INSTANCE.audioAdListener = new DraraTixIf.DraraTixAudioAdListener() {
            public void onAdAudioStart() {
                heard.add("start " + Thread.currentThread().getName());
                done.countDown();
            }

            public void onAdAudioEnd() {
                heard.add("end");
                done.countDown();
            }
        };
        try {
            // Constructing the publisher exposes its AudioEventListener as
            // "HYPRAudioEventPublisherNative", and the example's workerScope runs the deliveries
            // on the thread whose name the start callback records.
            new AudioEventPublisher(engine, DraraTixRuntimeExample.workerScope());
            AudioEventListener events = (AudioEventListener) engine.exposed.get("HYPRAudioEventPublisherNative");
            events.onAudioStart();
            events.onAudioEnd();
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            AdListenerHolder.INSTANCE.audioAdListener = null;
        }
        assertEquals(2, heard.size());
        // Start arrives on the "audio-worker" thread and before end, so the two events keep the
        // order in which they were sent.
        assertEquals("start audio-worker", heard.get(0));
        assertEquals("end", heard.get(1));
    }

    @Test
    public void bidRequestIsAnsweredThroughTheEngine() {
        DraraTixRuntimeExample.Result result = new DraraTixRuntimeExample.Result();
        // requestBid is called from Java with result as its continuation, so it returns
        // COROUTINE_SUSPENDED while the engine's answer is still pending.
        Object first = BiddingEngineFactory.createBidder(engine).requestBid("tok", "{}", result);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
        // The token and the JSON body are sent to script as quoted string arguments of one
        // HYPRBiddingEngine.requestBid call.
        assertEquals(List.of("HYPRBiddingEngine.requestBid(\"tok\",\"{}\");"), engine.scripts);
        assertNull(result.value);
        // Idling the main looper lets the engine's answer resume the continuation, which stores
        // engine.bidResponse in result.value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(engine.bidResponse, result.value);
    }

    @Test
    public void calendarFormattersGiveTokensAndRefuseOutOfRange() {
        CalendarFormatter calendar = new CalendarFormatter();
        // Weekday indices map to two-letter tokens starting at Sunday, so 0, 1 and 6 give SU, MO
        // and SA, and 7 is rejected.
        assertEquals("SU,MO,SA", calendar.daysOfWeek(List.of(0, 1, 6)));
        // Both -30 and 31 pass, while -31 is rejected further down.
        assertEquals("-30,31", calendar.daysOfMonth(List.of(-30, 31)));
        assertEquals("-365,366", calendar.daysOfYear(List.of(-365, 366)));
        assertEquals("1,12", calendar.monthsOfYear(List.of(1, 12)));
        assertThrows(IllegalArgumentException.class, () -> calendar.daysOfWeek(List.of(7)));
        assertThrows(IllegalArgumentException.class, () -> calendar.daysOfMonth(List.of(-31)));
        assertThrows(IllegalArgumentException.class, () -> calendar.daysOfYear(List.of(367)));
        // Month 0 fails even after a valid 1 in the same list, and the message names the offending
        // value.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> calendar.monthsOfYear(List.of(1, 0)));
        assertEquals("invalid month of the year: 0", e.getMessage());
    }
}
