/*
 * Tests the start sequence of NetworkAdapter with a TestAdapter whose initMain answers at once
 * with success, answers with an error, or never answers. Each test calls initialize with a
 * listener that collects every adapter reported to it, then moves the main looper's clock and
 * reads the numeric state and the start count. Further cases cover a network locked by name, which
 * holds the start until it is unlocked, and MediationAdapters, which finds installed adapters by
 * name and gives an InvalidAdapter for unknown names.
 */
package com.velvovik.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvovik.adapters.FakeNetAdapter;
import com.velvovik.internal.impl.InvalidAdapter;
import com.velvovik.internal.services.MediationAdapters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdapterTest {

    /** An adapter whose start answers as the test sets: with null or an error, or not at all. */
    static final class TestAdapter extends NetworkAdapter {
        /**
         * When false, initMain never calls onInitialized, so the start is left without an answer.
         */
        boolean answer = true;
        /**
         * Passed to onInitialized: null gives a successful start and a message gives a failed one.
         */
        String error;
        /**
         * Counts initMain calls, so a test can check that a start ran once or did not run at all.
         */
        int starts;

        TestAdapter(String net) {
            super(net);
        }

        @Override
        public void initMain() {
            starts++;
            if (answer) onInitialized(error, 10);
        }

        @Override
        public String getVersionAndVerify() {
            return "1";
        }

        @Override
        public String getRequiredVersion() {
            return "1";
        }
    }

    private final List<NetworkAdapter> told = new ArrayList<>();
    /**
     * Each adapter reported to the listener is appended to told, so told.size() counts the
     * reports.
     */
    private final WrapperListener listener = told::add;

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startReachesReadyAndTellsTheListener() {
        TestAdapter adapter = new TestAdapter("Ready");
        adapter.initialize$com_velvovik_sdk_android(listener);
        // Right after initialize the state is 2; it becomes 0, with one report to the listener,
        // only after the looper runs.
        assertEquals(2, adapter.getState$com_velvovik_sdk_android());
        idleFor(1);
        assertEquals(0, adapter.getState$com_velvovik_sdk_android());
        assertTrue(adapter.isInitialized());
        assertEquals(1, told.size());
    }

    @Test
    public void failedStartIsRestoredAfterThirtySeconds() {
        TestAdapter adapter = new TestAdapter("Failing");
        adapter.error = "No app id";
        adapter.initialize$com_velvovik_sdk_android(listener);
        idleFor(1);
        // An error answer gives state 52 and one report; 30 more seconds bring the state to 1.
        assertEquals(52, adapter.getState$com_velvovik_sdk_android());
        assertEquals(1, told.size());
        idleFor(30);
        assertEquals(1, adapter.getState$com_velvovik_sdk_android());
    }

    @Test
    public void silentStartTimesOut() {
        TestAdapter adapter = new TestAdapter("Silent");
        adapter.answer = false;
        adapter.initialize$com_velvovik_sdk_android(listener);
        // Sixteen seconds with no answer give state 40.
        idleFor(16);
        assertEquals(40, adapter.getState$com_velvovik_sdk_android());
        // A second initialize after that does not call initMain again, so starts stays 1.
        adapter.initialize$com_velvovik_sdk_android(listener);
        assertEquals(1, adapter.starts);
    }

    @Test
    public void lockedNetworkWaitsUntilUnlocked() {
        TestAdapter adapter = new TestAdapter("Locked");
        // The adapter is put in the shared map under the same name that lock and unlock take.
        MediationAdapters.getAdapterMap().put("Locked", adapter);
        adapter.lockInitializeNetwork("Locked");
        adapter.initialize$com_velvovik_sdk_android(listener);
        // While the network is locked, initialize leaves state 71 and does not call initMain.
        assertEquals(71, adapter.getState$com_velvovik_sdk_android());
        assertEquals(0, adapter.starts);
        adapter.unlockInitializeNetwork("Locked");
        // Unlocking starts the adapter at once: the state is 2 before the looper runs and 0 after
        // one second.
        assertEquals(2, adapter.getState$com_velvovik_sdk_android());
        idleFor(1);
        assertEquals(0, adapter.getState$com_velvovik_sdk_android());
    }

    @Test
    public void registryFindsAdaptersByNameOrGivesAnInvalidOne() {
        NetworkAdapter fake = MediationAdapters.getAdapter("FakeNet");
        assertTrue(fake instanceof FakeNetAdapter);
        // Repeated lookups of one name return the same instance, and an empty name counts as not
        // installed.
        assertSame(fake, MediationAdapters.getAdapter("FakeNet"));
        assertTrue(MediationAdapters.isInstalled("FakeNet"));
        assertFalse(MediationAdapters.isInstalled(""));

        NetworkAdapter missing = MediationAdapters.getAdapter("NoSuchNet");
        assertTrue(missing instanceof InvalidAdapter);
        // An unknown name gives an InvalidAdapter in state 52; initialize keeps that state,
        // reports once, and leaves the verify error "Invalid".
        assertEquals(52, missing.getState$com_velvovik_sdk_android());
        missing.initialize$com_velvovik_sdk_android(listener);
        assertEquals(52, missing.getState$com_velvovik_sdk_android());
        assertEquals("Invalid", missing.getVerifyError());
        assertEquals(1, told.size());
    }
}
