// Plain stand-in for the Pangle SDK's ad base, not the real library. Every ad carries its price
// and creative tag in its media extras, as a bidding placement does; the price is the one a test
// set for the kind of ad, 2.0 otherwise.
package com.bytedance.sdk.openadsdk.api;

import java.util.HashMap;
import java.util.Map;

public abstract class PangleAd implements PAGClientBidding {
    /** Prices by ad class; a test may put one, or null to answer without media extras. */
    public static final Map<Class<?>, Double> prices = new HashMap<>();

    private final Map<String, Object> extras;

    protected PangleAd(String slotId) {
        Double price = prices.containsKey(getClass()) ? prices.get(getClass()) : Double.valueOf(2.0);
        if (price == null) {
            extras = null;
        } else {
            extras = new HashMap<>();
            extras.put("price", price);
            extras.put("tag_id", "tag-" + slotId);
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extras;
    }

    @Override
    public void win(Double price) {
    }

    @Override
    public void loss(Double price, String reason, String winner) {
    }
}
