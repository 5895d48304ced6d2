// Plain stand-in for the Unreal Engine host's native callback (CASUEvent), not the host's C++ side.
package com.velvovik.plugin.unreal;

import app.ads.core.AdStatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Records and prints each event the bridge sends to the host, as "id:event:value"; an error
 * event carries its status code as the value.
 */
public final class CASUEvent {
    public static final List<String> events = new ArrayList<>();

    private CASUEvent() {
    }

    public static void callback(int adId, int event, int value) {
        String line = adId + ":" + event + ":" + value;
        events.add(line);
        System.out.println("CASUEvent " + line);
    }

    public static void callback(int adId, int event, AdStatusCode error) {
        callback(adId, event, error.getValue());
    }
}
