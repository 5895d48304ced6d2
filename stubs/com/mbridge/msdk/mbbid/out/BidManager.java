// Plain stand-in for the Mintegral SDK's bid manager, not the real library.
// bid answers on the main looper with a token for the unit at the price a test may set.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    /** The prices the next bids answer with, for banners and for other formats; a test may set
     * others, even ones that do not parse. */
    public static String bannerPrice = "2.0";
    public static String price = "1.5";

    private final String unitId;
    private final boolean banner;
    private BidListennning listener;

    /**
     * The floor is ignored here; Mintegral sends it with the bid request.
     */
    public BidManager(String placementId, String unitId, String floor) {
        this.unitId = unitId;
        this.banner = false;
    }

    public BidManager(BannerBidRequestParams params) {
        this.unitId = params.unitId;
        this.banner = true;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        String answer = banner ? bannerPrice : price;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onSuccessed(new BidResponsed(answer, "token-" + unitId));
        });
    }
}
