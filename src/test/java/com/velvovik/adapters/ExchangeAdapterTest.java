/*
 * Tests of the CASExchange adapter. One run shows every format end to end through AdFlow, and the
 * other tests call ExchangeBidding directly to check how load errors and bid responses set its
 * status code and fail reason. BidLoader.setNextError queues an error for the next requestBid, and
 * the test idles the main looper before reading the status.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.adapters.exchange.bridge.ExchangeBidding;
import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidWinner;
import com.velvovik.adapters.exchange.rendering.bidding.loader.BidLoader;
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
public class ExchangeAdapterTest {
    @Test
    public void wonBidsLoadAndShowEveryFormat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdFlow.manager(activity, "ex-all", "CASExchange", "\"Id\":\"ex1\"", new AdCallbacks());
        // The renderer reports no clicks.
        assertEquals(Arrays.asList("loaded", "impression:CASExchange"),
                AdFlow.showBanner(activity, manager, AdSize.BANNER, "impression:CASExchange").events);
        AdFlow.showFullscreen(activity, manager, "CASExchange");
    }

    private static ExchangeBidding unit() {
        // The bidding unit is built directly for placement "ex2", outside any manager, so its
        // callbacks can be invoked by hand.
        return new ExchangeBidding(2, new UnitConfig("CASExchange", "u", 1), "ex2");
    }

    @Test
    public void exchangeErrorsMapToLoadFailures() throws Exception {
        ExchangeBidding bidding = unit();
        BidLoader.setNextError(new ExchangeApiException("No bids"));
        bidding.requestBid(new BidRequest(null, null, 0.0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // "No bids" maps to 33, the same code as a response that has no winner.
        assertEquals(33, bidding.getStatus());

        bidding.onError(new ExchangeApiException("Invalid config id"));
        // "Invalid config id" gives 36, and any other message falls back to 30.
        assertEquals(36, bidding.getStatus());
        bidding.onError(new ExchangeApiException("Something else"));
        assertEquals(30, bidding.getStatus());
    }

    @Test
    public void responsesWithoutWinnerOrInOtherCurrencyFail() {
        ExchangeBidding bidding = unit();
        // With a null winner the unit fails with 33, and the reason carries the response's last
        // argument, here 2, as "No bid: 2".
        bidding.onBidLoaded(new BidResponse(new BidConfig(), null, "USD", 2));
        assertEquals(33, bidding.getStatus());
        assertEquals("No bid: 2", bidding.getFailReason());

        // A winning bid priced in EUR is rejected with 30, and the reason names the currency.
        bidding.onBidLoaded(new BidResponse(new BidConfig(), new BidWinner(0, 0, 1.0), "EUR", -1));
        assertEquals(30, bidding.getStatus());
        assertEquals("Invalid Bid currency: EUR", bidding.getFailReason());
    }
}
