// Stands in for the Exchange rendering SDK's bid listener.
package com.velvovik.adapters.exchange.rendering.bidding.listeners;

import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;

public interface BidListener extends BidErrorListener {
    void onBidLoaded(BidResponse response);
}
