package com.velvovik.internal.mediation;

import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.UnitConfig;

/**
 * A waterfall slot before its agent exists (status 1): it has no unit id of its own and its price
 * is the unit's floor. The waterfall replaces it with an agent when the slot is first tried.
 */
public final class WeightedUnit extends AdAgentBase {
    private final double floor;

    public WeightedUnit(UnitConfig unit, double floor) {
        super("", unit);
        // getPrice, getBidPrice and getEcpm all answer this floor, because the base class routes
        // them through getRevenue.
        this.floor = floor;
    }

    @Override
    public double getRevenue() {
        return floor;
    }
}
