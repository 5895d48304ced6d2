// Plain stand-in for the Mintegral SDK's bid response, not the real library. Notices send
// nothing.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String price;
    private final String bidToken;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getBidId() {
        return "bid-" + bidToken;
    }

    public String getCur() {
        return "USD";
    }

    public void sendWinNotice(Context context) {
    }

    public void sendLossNotice(Context context, BidLossCode code) {
    }
}
