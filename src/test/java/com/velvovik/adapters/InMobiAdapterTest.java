/*
 * Tests of the InMobi adapter in both waterfall and bidding modes, each driven end to end through
 * AdFlow. Separate tests check how InMobiAdapter.initBidding decides whether a unit bids and how
 * InMobiBidding maps a failed fetch. The static InMobiSdk.bidPrice sets the price a bid fetch
 * returns, and that price reappears as the eCPM of the shown impression.
 */
package com.velvovik.adapters;

import static com.velvovik.testing.AdFlow.manager;
import static com.velvovik.testing.AdFlow.showBanner;
import static com.velvovik.testing.AdFlow.showFullscreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.velvovik.adapters.inmobi.InMobiBidding;
import com.velvovik.mediation.UnitConfig;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;
import com.velvovik.testing.AdCallbacks;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterTest {

    /**
     * The result is a list of JSON members without braces, with the id as a number; unit(301,
     * false) gives "accountId":"acc","Id":301, and true appends ,"bidding":true.
     */
    private static String unit(long id, boolean bidding) {
        return "\"accountId\":\"acc\",\"Id\":" + id + (bidding ? ",\"bidding\":true" : "");
    }

    @Test
    public void waterfallUnitsLoadAndShowEveryFormat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = manager(activity, "im_all", "InMobi", unit(301, false), unit(302, false), unit(303, false),
                new AdCallbacks());

        showFullscreen(activity, manager, "InMobi");
        // The banner must report loaded, the impression and the click in that order.
        assertEquals(Arrays.asList("loaded", "impression:InMobi", "click"), showBanner(activity, manager, AdSize.BANNER, "click").events);
    }

    @Test
    public void bidsWinWithTheFetchedPriceAndShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The price is static and is set before the manager is built, so every bid fetched for
        // these units carries 2.5.
        InMobiSdk.bidPrice = 2.5;
        AdManager manager = manager(activity, "im_bid", "InMobi", unit(311, true), unit(312, true), unit(313, true),
                new AdCallbacks());

        showFullscreen(activity, manager, "InMobi");
        AdCallbacks banner = showBanner(activity, manager, AdSize.BANNER, "click");
        assertEquals(Arrays.asList("loaded", "impression:InMobi", "click"), banner.events);
        // The impression's eCPM equals the fetched bid price.
        assertEquals(2.5, banner.impression.getEcpm(), 1e-9);
    }

    @Test
    public void onlyUnitsMarkedForBiddingBid() throws Exception {
        InMobiAdapter adapter = new InMobiAdapter();
        UnitConfig bidding = new UnitConfig("InMobi", "b", 1, new JSONObject("{" + unit(331, true) + "}"));

        // A unit without the bidding flag gets no bidder, and the flagged unit gets none for 1 | 8
        // either; only the call with 2 returns an InMobiBidding.
        assertNull(adapter.initBidding(2, new UnitConfig("InMobi", "w", 1, new JSONObject("{" + unit(331, false) + "}")), null));
        assertNull(adapter.initBidding(1 | 8, bidding, null));
        assertTrue(adapter.initBidding(2, bidding, null) instanceof InMobiBidding);
    }

    @Test
    public void failedBidFetchFailsTheUnitWithTheMappedCode() throws Exception {
        InMobiBidding bidding = new InMobiBidding(2, new UnitConfig("InMobi", "b", 1, null), 332);

        // NETWORK_UNREACHABLE maps to status 32, and the status code's name becomes the fail
        // reason.
        bidding.onFetchFailed(null, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE));
        assertEquals(32, bidding.getStatus());
        assertEquals("NETWORK_UNREACHABLE", bidding.getFailReason());
    }
}
