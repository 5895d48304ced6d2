/*
 * Robolectric tests of the core value types: network name mapping and install lookup, AdStatusCode
 * comparison with plain integers, AdType flag bits, and AdEvent's refusal of a null manager.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvovik.internal.impl.NoOpMediationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValuesTest {

    @Test
    public void networkNamesMapToAdaptersAndOnlyInstalledOnesAreListed() {
        assertEquals("LiftoffMonetize", NetworkUtils.mapNetworkName("Vungle"));
        assertEquals("UnityAds", NetworkUtils.mapNetworkName("Unity"));
        // The lowercase name comes back unchanged while "Vungle" maps to another name, so the
        // lookup is case-sensitive.
        assertEquals("vungle", NetworkUtils.mapNetworkName("vungle"));
        List<String> installed = NetworkUtils.getInstalledNetworks();
        assertTrue(installed.contains("Kidoz"));
        assertFalse(installed.contains(""));
        assertFalse(installed.contains("AdMob"));
        assertTrue(NetworkUtils.isNetworkInstalled("Vungle"));
        // Two calls give distinct objects, so each call builds a new one.
        assertNotSame(NetworkUtils.getSdkVersions(), NetworkUtils.getSdkVersions());
    }

    @Test
    public void statusCodesCompareWithIntegersAndRoundTripTheirMessages() {
        AdStatusCode noFill = new AdStatusCode(1001);
        // A code turned into its message and parsed back gives an equal code.
        assertEquals(noFill, new AdStatusCode(noFill.describe()));
        assertTrue(noFill.equals(1001));
        assertEquals(0, noFill.compareTo(1001));
        assertTrue(noFill.compareTo(2001) < 0);
        // A message that matches no code maps to value 0.
        assertEquals(0, new AdStatusCode("unknown message").getValue());
    }

    @Test
    public void adTypeFlagsAreDistinctBits() {
        int mask = 0;
        for (AdType type : AdType.values()) {
            int flag = type.getFlagValue();
            // Each flag must share no bit with those before it, which the growing mask checks;
            // three distinct bits whose OR is 7 means Banner, Interstitial and Rewarded hold bits
            // 1, 2 and 4 in some order.
            assertEquals(0, mask & flag);
            mask |= flag;
        }
        assertEquals(0, AdType.None.getFlagValue());
        assertEquals(7, AdType.Banner.getFlagValue() | AdType.Interstitial.getFlagValue() | AdType.Rewarded.getFlagValue());
    }

    @Test
    public void eventNeedsItsManager() {
        AdEvent event = new AdEvent(null, new NoOpMediationManager("id"), "US", true);
        assertTrue(event.isSuccess());
        // Any RuntimeException from the constructor passes; a normal return reaches fail.
        try {
            new AdEvent("id", null, null, false);
            fail("A null manager is refused");
        } catch (RuntimeException expected) {
        }
    }
}
