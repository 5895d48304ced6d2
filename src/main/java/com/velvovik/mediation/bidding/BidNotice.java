package com.velvovik.mediation.bidding;

import org.json.JSONObject;

/**
 * The result of an auction sent to one bidding unit. A loss reason of 0 is a win; losses are 2
 * timeout, 100, 102 and 103 lost to the waterfall. The unit answers with complete.
 */
public final class BidNotice {

    private final int lossReason;
    private final double price;
    private final String winner;
    private JSONObject result;

    public BidNotice(int lossReason, double price, String winner) {
        this.lossReason = lossReason;
        this.price = price;
        // A null winner becomes empty, so isEmpty and getWinner never meet null.
        this.winner = winner != null ? winner : "";
    }

    public boolean isWin() {
        // Only 0 is a win; every other reason, listed or not, is a loss.
        return lossReason == 0;
    }

    /**
     * A notice with no winner and no price carries no auction result.
     */
    public boolean isEmpty() {
        // Both conditions are needed: a notice with no winner but a price of 1.2 is not empty.
        return winner.isEmpty() && price <= 0.0;
    }

    public int getLossReason() {
        return lossReason;
    }

    /**
     * The clearing price for a win, the winning price for a loss.
     */
    public double getPrice() {
        return price;
    }

    public String getWinner() {
        return winner;
    }

    /**
     * Ends the notice; a non-null result holds an error or warning of the unit.
     */
    public void complete(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }

}
