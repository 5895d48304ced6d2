/*
 * Tests of the IronSource adapter. The LevelPlay bidding path and the demand-only waterfall path
 * both load and show every format through AdFlow. Direct tests then check IronSourceBidder's
 * revenue rules and the registry's rule that one demand-only instance serves only one agent.
 * assertEveryFormat shows a banner first and then the fullscreen formats on the same manager.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.velvovik.adapters.ironsource.DemandOnlyInterstitialRegistry;
import com.velvovik.adapters.ironsource.IronSourceBidder;
import com.velvovik.adapters.ironsource.LevelPlayInterstitialAgent;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.UnitConfig;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.AdFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdapterTest {
    private static void assertEveryFormat(String id, String unit) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdFlow.manager(activity, id, "IronSource", unit, new AdCallbacks());
        assertEquals(Arrays.asList("loaded", "impression:IronSource", "click"),
                AdFlow.showBanner(activity, manager, AdSize.BANNER, "click").events);
        AdFlow.showFullscreen(activity, manager, "IronSource");
    }

    @Test
    public void levelPlayBidsLoadAndShowEveryFormat() throws Exception {
        // With "bidding":true the unit takes the LevelPlay bidding path; the next test leaves the
        // flag out and gets the demand-only waterfall.
        assertEveryFormat("is-bid", "\"Id\":\"lp1\",\"appKey\":\"key\",\"bidding\":true");
    }

    @Test
    public void demandOnlyWaterfallLoadsAndShowsEveryFormat() throws Exception {
        assertEveryFormat("is-wf", "\"Id\":\"inst1\",\"appKey\":\"key\"");
    }

    @Test
    public void bidWithoutRevenueFallsBackToTheFloor() throws Exception {
        IronSourceBidder bidder = new IronSourceBidder(2, new UnitConfig("IronSource", "u", 1), "lp2");
        // The request carries a floor of 1.5, which becomes the revenue when the ad reports none.
        bidder.requestBid(new BidRequest(null, null, 1.5));
        LevelPlayInterstitialAgent agent = (LevelPlayInterstitialAgent) bidder.getAgent();

        // With no revenue in the AdInfo, the bidder takes the 1.5 floor with price accuracy 2, and
        // the network name "facebook" is reported as "Facebook".
        agent.setAdInfo(new AdInfo("facebook", "7", null, "RATE", "x"));
        bidder.onAgentLoaded(agent);
        assertEquals(1.5, bidder.getRevenue(), 1e-9);
        assertEquals(2, bidder.getPriceAccuracy());
        assertEquals("Facebook", agent.getNetwork());

        // A reported revenue of 0.004 becomes 0.004 × 1000 = 4.0, with price accuracy 0.
        agent.setAdInfo(new AdInfo("ironSource", "8", 0.004, "BID", "x"));
        bidder.onAgentLoaded(agent);
        assertEquals(4.0, bidder.getRevenue(), 1e-9);
        assertEquals(0, bidder.getPriceAccuracy());
    }

    @Test
    public void demandOnlyInstanceServesOneAgentAndMapsNoFill() throws Exception {
        MediationAgent first = DemandOnlyInterstitialRegistry.INSTANCE.createAgent("inst9");
        // Both agents ask for instance "inst9", so only the first gets to load and the second
        // fails at once.
        MediationAgent second = DemandOnlyInterstitialRegistry.INSTANCE.createAgent("inst9");
        // The queued error 509 is what the first agent's load receives, and it ends in status 33.
        IronSource.setLoadError(new IronSourceError(509, "No ads to show"));
        first.prepareRequest();
        second.prepareRequest();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The instance ID is already used", second.getFailReason());
        assertEquals(33, first.getStatus());
    }
}
