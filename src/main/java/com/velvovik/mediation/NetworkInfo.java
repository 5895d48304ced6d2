package com.velvovik.mediation;

import org.json.JSONException;

import app.ads.core.AdSize;

/**
 * Describes a mediation network and builds its cache keys.
 */
public interface NetworkInfo {

    String getNetworkId();

    String getNetworkName();

    String getLabel();

    String key(String unitId, int adType, AdSize adSize, boolean rewarded, boolean generator);

    void clearCache();

    NetworkResult fetchResult() throws JSONException;

    int getPriority();

    public final class DefaultArgs {

        /**
         * Applies the default arguments of {@link NetworkInfo#key}.
         */
        public static String key(NetworkInfo networkInfo, String unitId, int adType, AdSize adSize, boolean rewarded, boolean generator, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: key");
            }
            // Mask bits 4, 8 and 0x10 reset adSize, rewarded and generator to null, false and
            // false; unitId and adType are always passed through.
            return networkInfo.key(unitId, adType, (mask & 4) != 0 ? null : adSize, (mask & 8) != 0 ? false : rewarded, (mask & 0x10) != 0 ? false : generator);
        }
    }

}
