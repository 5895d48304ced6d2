package com.draratix.android.sdk.bidding;

import com.draratix.android.sdk.core.js.JsEngine;

import r.p0.d.s_2;

public abstract class BiddingEngineFactory {
    public static final BiddingEngine createBidder(JsEngine jsEngine) {
        s_2.e(jsEngine, "jsEngine");
        // Creates a new engine on every call; nothing is cached or shared.
        return new BiddingEngine(jsEngine);
    }
}
