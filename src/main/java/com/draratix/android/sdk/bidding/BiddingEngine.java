package com.draratix.android.sdk.bidding;

import com.draratix.android.sdk.core.js.JsEngine;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks the JavaScript runtime for a bid. The request suspends until the runtime answers through
 * HYPRBidResponseNative.onBidResponse, which resumes it with the bid response.
 */
public final class BiddingEngine implements BidRequester {

    public final JsEngine jsEngine;

    /**
     * Holds at most one request; a new requestBid overwrites whatever was pending.
     */
    private BidRequestContinuation pending;

    public BiddingEngine(JsEngine jsEngine) {
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        this.jsEngine = jsEngine;
        // The runtime calls back under this name, reaching onBidResponse on this instance.
        jsEngine.addJavascriptInterface("HYPRBidResponseNative", this);
    }

    @Override
    public Object requestBid(String bidToken, String extraData, Continuation continuation) {
        BidRequestContinuation state;
        // A resume comes back with the top bit of the label set and both strings null.
        if (continuation instanceof BidRequestContinuation
                && (((BidRequestContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (BidRequestContinuation) continuation;
            // Clears the resume flag so the switch sees the real state, 0 or 1.
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new BidRequestContinuation(this, continuation);
        }
        Object result = state.result;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                state.label = 1;
                pending = state;
                // quote turns each argument into an escaped JavaScript string literal.
                jsEngine.evaluate("HYPRBiddingEngine.requestBid(" + JSONObject.quote(bidToken) + ","
                        + JSONObject.quote(extraData) + ");");
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            case 1:
                ResultKt.throwOnFailure(result);
                // The value here is the response string that onBidResponse passed to resumeWith.
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * The runtime's answer to the pending request.
     */
    public void onBidResponse(String response) {
        BidRequestContinuation state = pending;
        // Cleared before resuming, so a repeated response finds nothing pending and is dropped.
        // The same happens to a response that arrives with no request pending.
        pending = null;
        if (state != null) {
            state.resumeWith(response);
        }
    }
}
