/*
 * Static helpers shared by the InMobi adapters. One maps an InMobi request status to the agent's
 * numeric error code, and the other builds the extras map carrying the COPPA flag from the privacy
 * settings.
 */
package com.velvovik.adapters.inmobi;

import com.velvovik.mediation.PrivacySettings;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class InMobiUtils {

    public static final int toErrorCode(InMobiAdRequestStatus status) {
        // A null status, or one with a null status code, is treated like NO_FILL and gives 3.
        InMobiAdRequestStatus.StatusCode statusCode =
                status != null ? status.getStatusCode() : null;
        if (statusCode == null) {
            return 3;
        }
        switch (statusCode) {
            case NO_FILL:
                return 3;

            case REPETITIVE_LOAD:
            case EARLY_REFRESH_REQUEST:
            case LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING:
            case GET_SIGNALS_CALLED_WHILE_LOADING:
            case REQUEST_TIMED_OUT:
            case NETWORK_UNREACHABLE:
                // Timeouts, an unreachable network and calls made during a load all give 2.
                return 2;

            case CONFIGURATION_ERROR:
            case MISSING_REQUIRED_DEPENDENCIES:
            case REQUEST_INVALID:
            case MONETIZATION_DISABLED:
                // Configuration, dependency, invalid-request and disabled-monetization codes give
                // 6; any code not listed gives 0.
                return 6;

            default:
                return 0;
        }
    }

    public static final HashMap<String, String> createExtras(PrivacySettings privacy) {
        Intrinsics.checkNotNullParameter(privacy, "privacy");
        try {
            HashMap<String, String> extras = new HashMap<>();
            // The value is "1" only when isCoppaApplied returns TRUE; false or null give "0".
            extras.put("coppa", Intrinsics.areEqual(
                    privacy.isCoppaApplied("InMobi"), Boolean.TRUE) ? "1" : "0");
            return extras;
        } catch (Throwable ignored) {
            return null;
        }
    }

}
