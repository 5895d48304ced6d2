package com.velvovik.mediation.bidding;

import android.content.Context;

import app.ads.core.AdSize;

/**
 * One bidding round as a bidding unit sees it: the context, the banner size (null for other
 * formats) and the floor price.
 */
public final class BidRequest {

    private final Context context;
    private final AdSize adSize;
    private final double floor;

    public BidRequest(Context context, AdSize adSize, double floor) {
        this.context = context;
        this.adSize = adSize;
        this.floor = floor;
    }

    public Context getContext() {
        return context;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public double getFloor() {
        return floor;
    }

    /** The floor as text, for networks that take it so. */
    public String getFloorText() {
        return String.valueOf(floor);
    }

}
