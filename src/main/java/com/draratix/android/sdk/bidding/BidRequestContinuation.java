/*
 * Saves where BiddingEngine.requestBid stopped, and the value it is resumed with, so the call can
 * pick up again later.
 */
package com.draratix.android.sdk.bidding;

/**
 * Helper class to store current state of a suspended coroutine.
 */
public final
class BidRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final BiddingEngine owner;

    public Object result;

    public int label;

    public BidRequestContinuation(BiddingEngine biddingEngine, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = biddingEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering requestBid with this same object; the null
        // arguments are passed as is.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestBid(null, null, this);
    }
}
