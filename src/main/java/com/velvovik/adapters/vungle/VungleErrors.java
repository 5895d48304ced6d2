package com.velvovik.adapters.vungle;

import com.velvovik.mediation.i;
import com.vungle.ads.VungleError;

public abstract class VungleErrors {

    // Maps Vungle load error codes to mediation error codes
    public static void handleLoadError(i agent,
                                       VungleError error) {
        // error must be non-null; its code is read without a check.
        switch (error.getCode()) {
            case 10001:
                agent.d0(3);
                break;

            // Code 304 goes through e0 with a fixed "Ad Expired" message instead of the SDK text.
            case 304:
                agent.e0("Ad Expired", 1001, 0);
                break;

            case 10011:
                agent.f0(error.getErrorMessage(), 2);
                break;

            case 2:
            case 201:
            case 207:
            case 222:
            case 500:
            case 10034:
            case 10035:
                agent.f0(error.getErrorMessage(), 6);
                break;

            case 10020:
            case 10024:
            case 10033:
            case 10038:
                agent.f0(error.getErrorMessage(), 2);
                break;

            case 10003:
            case 10013:
            case 10019:
            case 10028:
                agent.f0(error.getErrorMessage(), 6);
                break;

            // Codes not listed above are passed on with 0 as the second argument.
            default:
                agent.f0(error.getErrorMessage(), 0);
                break;
        }
    }

    public static void handlePlayError(i agent,
                                       VungleError error) {

        switch (error.getCode()) {
            // These codes are wrapped in a plain Error holding only the message; all other codes
            // pass the VungleError itself.
            case 307:
            case 10015:
            case 10038:
                agent.g0(new Error(error.getErrorMessage()));
                break;

            default:
                agent.g0(error);
                break;
        }
    }
}
