// Stands in for the Exchange rendering SDK's parsed bid response.
package com.velvovik.adapters.exchange.rendering.bidding.data.bid;

import com.velvovik.adapters.exchange.configuration.BidConfig;

import java.util.Collections;
import java.util.List;

public final class BidResponse {
    private final BidConfig bidConfig;
    private final BidWinner winner;
    private final String currency;
    private final int noBidCode;

    public BidResponse(BidConfig bidConfig, BidWinner winner, String currency, int noBidCode) {
        this.bidConfig = bidConfig;
        this.winner = winner;
        this.currency = currency;
        this.noBidCode = noBidCode;
    }

    public BidWinner getWinner() {
        return winner;
    }

    public boolean hasParseError() {
        return false;
    }

    public String getParseError() {
        return null;
    }

    public int getNoBidCode() {
        return noBidCode;
    }

    public String getCurrency() {
        return currency;
    }

    public List<BidSeat> getSeatBids() {
        return winner == null ? Collections.emptyList() : Collections.singletonList(new BidSeat("seat"));
    }

    public String getBidId() {
        return "bid";
    }

    public BidConfig getBidConfig() {
        return bidConfig;
    }
}
