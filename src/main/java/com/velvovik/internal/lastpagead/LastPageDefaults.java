package com.velvovik.internal.lastpagead;

import com.velvovik.mediation.UnitConfig;

/**
 * The unit description of the SDK's own fallback screens; their network is "LastPage".
 */
public final class LastPageDefaults {
    private LastPageDefaults() {
    }

    public static UnitConfig createConfig() {
        return new UnitConfig("LastPage", "LastPage", 0);
    }
}
