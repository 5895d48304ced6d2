package com.velvovik.internal.bidding;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.UnitConfig;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BiddingUnit;

import app.ads.core.NetworkUtils;

import kotlin.NotImplementedError;

/**
 * A unit that another mediation serves: its network's own mediation gets it through
 * connectToOwnMediation, so it never bids in a BiddingGroup.
 */
public final class CrossMediationBidding extends BiddingUnit {
    private final String mediation;

    /**
     * The unit config's label becomes the unit's label; mediation keeps the serving mediation's
     * name as given.
     */
    public CrossMediationBidding(int type, UnitConfig unit, String mediation) {
        super(type, unit, unit.getLabel());
        this.mediation = mediation;
    }

    /**
     * The network id of the serving mediation, matched without case ("admob" is "AdMob"); an
     * unknown name is kept as given.
     */
    public String getMediationNetwork() {
        for (String network : NetworkUtils.getNetworkNames()) {
            // Empty entries in the network list are skipped.
            if (network.length() > 0 && network.equalsIgnoreCase(mediation)) {
                return network;
            }
        }
        return mediation;
    }

    @Override
    public String getDisplayName() {
        return mediation;
    }

    @Override
    public void requestBid(BidRequest request) {
        // Every bid request fails at once, with the serving mediation named as the reason.
        onLoadFailed("Served by " + mediation + " mediation", 0, -1);
    }

    @Override
    public MediationAgent createAgent() {
        throw new NotImplementedError();
    }
}
