/*
 * Builds a BiddingEngine around the given JS engine, rejecting a null engine before construction.
 */
package com.draratix.android.sdk.bidding;

import com.draratix.android.sdk.core.js.JsEngine;

import kotlin.jvm.internal.Intrinsics;

public abstract class BiddingEngineFactory {
    public static final BiddingEngine createBidder(JsEngine jsEngine) {
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        return new BiddingEngine(jsEngine);
    }
}
