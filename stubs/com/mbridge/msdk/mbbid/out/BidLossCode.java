// Plain stand-in for the Mintegral SDK's loss reasons, not the real library.
package com.mbridge.msdk.mbbid.out;

public final class BidLossCode {
    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    public static BidLossCode bidTimeOut() {
        return new BidLossCode(2);
    }
}
