/*
 * Contract for asking for a bid with a token and extra data, finishing through the given
 * continuation.
 */
package com.draratix.android.sdk.bidding;

public interface BidRequester {
    Object requestBid(String bidToken, String extraData, kotlin.coroutines.Continuation continuation);
}
