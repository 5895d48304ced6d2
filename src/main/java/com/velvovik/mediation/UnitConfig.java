/*
 * Holds one configured unit's network, label, priority and raw JSON settings, and serves them
 * through NetworkInfo. The constructor turns a null network, label or settings into an empty
 * value, so the getters never return null. fetchResult parses the settings into a NetworkResult
 * once and reuses it until clearCache drops it. key builds a string that identifies one unit
 * request.
 */
package com.velvovik.mediation;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.core.AdSize;

/**
 * One unit of the remote configuration: its network, label, priority level and settings. The
 * parsed settings are cached until clearCache.
 */
public final class UnitConfig implements NetworkInfo {

    private final String network;
    private final String label;
    private final int level;
    private final JSONObject settings;
    private NetworkResult cachedResult;

    public UnitConfig(String network, String label, int level) {
        this(network, label, level, null);
    }

    public UnitConfig(String network, String label, int level, JSONObject settings) {
        this.network = network != null ? network : "";
        this.label = label != null ? label : "";
        this.level = level;
        this.settings = settings != null ? settings : new JSONObject();
    }

    @Override
    public String getNetworkId() {
        return network;
    }

    @Override
    public String getNetworkName() {
        // The network id and the network name are the same string.
        return network;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getPriority() {
        return level;
    }

    public JSONObject getSettings() {
        return settings;
    }

    @Override
    public String key(String unitId, int adType, AdSize adSize, boolean rewarded, boolean generator) {
        // For example, network "net", unitId "u1", adType 2, a 320x50 size and rewarded give
        // "net_u1_2_320x50_r". A null size adds no size part.
        StringBuilder builder = new StringBuilder(network).append('_').append(unitId).append('_').append(adType);
        if (adSize != null) {
            builder.append('_').append(adSize.getWidth()).append('x').append(adSize.getHeight());
        }
        if (rewarded) builder.append("_r");
        if (generator) builder.append("_g");
        return builder.toString();
    }

    @Override
    public void clearCache() {
        cachedResult = null;
    }

    @Override
    public NetworkResult fetchResult() throws JSONException {
        NetworkResult result = cachedResult;
        if (result == null) {
            // Parsing the settings' text builds a separate JSONObject, so changes made to the
            // result do not reach settings.
            result = new NetworkResult(settings.toString());
            cachedResult = result;
        }
        return result;
    }

}
