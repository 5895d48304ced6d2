// Plain stand-in for the Mintegral SDK's banner bid parameters, not the real library.
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams {
    final String unitId;

    /**
     * Only the unit id is kept; Mintegral's request carries all of these.
     */
    public BannerBidRequestParams(String placementId, String unitId, String floor, int width, int height) {
        this.unitId = unitId;
    }
}
