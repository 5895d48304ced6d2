// Stands in for the Exchange rendering SDK's bid seat.
package com.velvovik.adapters.exchange.rendering.bidding.data.bid;

public final class BidSeat {
    private final String seatId;

    public BidSeat(String seatId) {
        this.seatId = seatId;
    }

    public String getSeatId() {
        return seatId;
    }
}
