/*
 * Stand-in for the Vungle SDK's configuration: the placements the SDK knows, put by a test; an
 * unknown placement is null.
 */
package com.vungle.ads.internal;

import com.vungle.ads.internal.model.Placement;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<String, Placement> placements = new HashMap<>();

    public void putPlacement(String id, Placement placement) {
        placements.put(id, placement);
    }

    public Placement getPlacement(String id) {
        return placements.get(id);
    }
}
