/*
 * Maps error text from the Mintegral SDK to a pair of error code and message, used by the bidder
 * and the rewarded agent when a bid or load fails.
 */
package com.velvovik.adapters.mintegral;

import kotlin.Pair;
import kotlin.text.StringsKt;

public abstract class MintegralErrors {

    /**
     * Exact matches are tried first, then substring tests. The no-fill phrases and the I/O phrase
     * must match case exactly, while 'network exception' is compared ignoring case. Any other text
     * keeps code 0 with the raw message, e.g. 'timeout' becomes (0, 'timeout').
     */
    public static final Pair<Integer, String> toAdError(String message) {
        // Null is checked before the switch, since switching on a null String throws
        // NullPointerException; it counts as no fill.
        if (message == null) return new Pair<>(3, "No Fill");
        switch (message) {
            case "init error":
                return new Pair<>(0, "Not initialized");
            case "EXCEPTION_APP_NOT_FOUND":
                return new Pair<>(6, "Can not find the appId");
            case "EXCEPTION_UNIT_NOT_FOUND":
                return new Pair<>(6, "Can not find the unitID in dashboard");
            case "EXCEPTION_UNIT_NOT_FOUND_IN_APP":
                return new Pair<>(6, "Can not find the unitID of the appID");
            case "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT":
                return new Pair<>(6, "PlacementId is incorrect");
            case "EXCEPTION_UNIT_ADTYPE_ERROR":
                return new Pair<>(6, "The adtype of the unitID is wrong");
            case "EXCEPTION_SIGN_ERROR":
                return new Pair<>(6, "AppID and appKey do not match correctly");
            case "EXCEPTION_IV_RECALLNET_INVALIDATE":
                return new Pair<>(0, "Not initialized");
            case "EXCEPTION_UNIT_BIDDING_TYPE_ERROR":
                return new Pair<>(6, "Bidding type is error\uff0crecreate a new unitID for bid");
            case "has no bid":
            case "EXCEPTION_RETURN_EMPTY":
                return new Pair<>(3, "No Fill");
        }
        // Example: 'EXCEPTION_X no ads available' misses every case but contains 'no ads
        // available', so it yields code 3.
        if (StringsKt.contains(message, "no ads available can show", false)
                || StringsKt.contains(message, "no ads available", false)
                || StringsKt.contains(message, "no server ads available", false)
                || StringsKt.contains(message, "no ads source", false)
                || StringsKt.contains(message, "load no ad", false)) {
            return new Pair<>(3, "No Fill");
        } else if (StringsKt.contains(message, "Network error,I/O exception", false)
                || StringsKt.equals("network exception", message, true)) {
            return new Pair<>(2, "No Connection");
        } else {
            return new Pair<>(0, message);
        }
    }
}
