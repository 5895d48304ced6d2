package com.velvovik.mediation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings of one unit as the network adapter reads them.
 */
public class NetworkResult extends JSONObject {

    public NetworkResult(String json) throws JSONException {
        super(json);
    }

    /** The banner placement id stored under the key. */
    public String readBannerId(String key) throws JSONException {
        // getString throws JSONException when the key is missing; all three readers behave the
        // same.
        return getString(key);
    }

    public String readInterstitialId(String key) throws JSONException {
        return getString(key);
    }

    public String readRewardedId(String key) throws JSONException {
        return getString(key);
    }

}
