package com.velvovik.mediation.bidding;

import org.json.JSONObject;

/**
 * One bid a bidding unit won for its placement: the price (CPM) and, for an OpenRTB response, the
 * bid, seat, currency and ad markup.
 */
public final class BidInfo {

    private final JSONObject bid;
    private final String seatId;
    private final String bidId;
    private final String currency;
    /**
     * A CPM, the same value getPrice returns.
     */
    private final double price;
    private final String adMarkup;

    public BidInfo(double price) {
        // Price only: the bid, seat, bid id, currency and ad markup are null, so getAdMarkup
        // returns null.
        this(null, null, null, null, price, null);
    }

    public BidInfo(JSONObject bid, String seatId, String bidId, String currency, double price, String adMarkup) {
        this.bid = bid;
        this.seatId = seatId;
        this.bidId = bidId;
        this.currency = currency;
        this.price = price;
        this.adMarkup = adMarkup;
    }

    public double getPrice() {
        return price;
    }

    public String getAdMarkup() {
        return adMarkup;
    }

}
