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

}
