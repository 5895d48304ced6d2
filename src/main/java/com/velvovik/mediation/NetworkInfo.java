/*
 * Declares a network's id, name, label, key building, cache clearing, result fetching and
 * priority.
 */
package com.velvovik.mediation;

import org.json.JSONException;

import app.ads.core.AdSize;

public interface NetworkInfo {

    String getNetworkId();

    String getNetworkName();

    String getLabel();

    String key(String unitId, int adType, AdSize adSize, boolean rewarded, boolean generator);

    void clearCache();

    NetworkResult fetchResult() throws JSONException;

    int getPriority();

}
