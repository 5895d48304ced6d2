// Plain stand-in for the Mintegral SDK's bid manager, not the real library.
// bid answers on the main looper with a token for the unit at the price a test may set.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    /** The price the next bids answer with; a test may set another, even one that does not parse. */
    public static String price = "1.5";
    /** A test sets a message that the next bid fails with; it is used once. */
    public static String nextError;

    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId, String floor) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this.unitId = params.unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        String error = nextError;
        nextError = null;
        String answer = price;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) listener.onFailed(error);
            else listener.onSuccessed(new BidResponsed(answer, "token-" + unitId));
        });
    }
}
