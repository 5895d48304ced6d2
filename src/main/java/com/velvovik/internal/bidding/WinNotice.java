package com.velvovik.internal.bidding;

import android.util.Log;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.bidding.BidNotice;
import com.velvovik.mediation.bidding.BiddingUnit;

/**
 * The auction result told to bidders: the winner gets a win notice at the clearing price, the
 * others a loss notice with the reason (2 timeout, 103 lost to the waterfall), the price and the
 * network that won.
 */
public final class WinNotice {
    private final BiddingGroup group;
    private final BiddingUnit winner;
    private final int reason;
    private final double price;
    private final String network;

    public WinNotice(BiddingGroup group, BiddingUnit winner, int reason, double price, String network) {
        this.group = group;
        this.winner = winner;
        this.reason = reason;
        this.price = price;
        this.network = network;
    }

    /**
     * A won unit then loads its agent.
     */
    public void send(BiddingUnit unit) {
        // Matched by identity: the winner is told reason 0, every other unit the round's reason.
        boolean win = unit == winner;
        try {
            unit.handleNotice(new BidNotice(win ? 0 : reason, price, network));
        } catch (Throwable e) {
            // A notice that throws is only logged; a winner still gets notifyWin below.
            Log.println(Log.WARN, "CAS.AI", group.getLogTag() + " [" + unit.getNetworkName() + "] Notice failed: " + e);
        }
        if (win) {
            // notifyWin runs after handleNotice, so the unit has its win notice before its agent
            // loads.
            group.notifyWin(unit);
        } else if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", group.getLogTag() + " [" + unit.getNetworkName() + "] Send Loss notice: " + reason);
        }
    }

    /**
     * Only units holding a bid are told.
     */
    public void sendAll(BiddingUnit[] units) {
        for (BiddingUnit unit : units) {
            // Units without a bid are skipped; every loser gets the same price and network.
            if (unit.hasBid()) {
                send(unit);
            }
        }
    }
}
