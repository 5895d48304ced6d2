package com.velvovik.internal.services;

import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.UnitConfig;

import org.json.JSONException;

/**
 * Lets a network adapter prepare a unit's settings before the unit bids.
 */
public final class NetworkRegistry {
    private NetworkRegistry() {
    }

    /**
     * A malformed unit setting reaches the caller as JSONException.
     */
    public static void prepareUnit(UnitConfig unit) throws JSONException {
        // The registry creates the network's adapter on first use.
        NetworkAdapter adapter = SdkServices.adapters.getAdapter(unit.getNetworkId());
        if (adapter != null) {
            adapter.prepareSettings(unit);
        }
    }
}
