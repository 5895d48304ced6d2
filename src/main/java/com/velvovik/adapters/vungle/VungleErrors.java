/*
 * Translates Vungle SDK error codes into the mediation agent's failure calls, with one mapping for
 * load errors and one for playback errors. Load errors choose a mediation code from grouped SDK
 * codes and pass the SDK message along. Playback errors reach showError either wrapped in a new
 * Error or as the original object.
 */
package com.velvovik.adapters.vungle;

import com.velvovik.mediation.MediationAgent;
import com.vungle.ads.VungleError;

public abstract class VungleErrors {

    // Maps Vungle load error codes to mediation error codes
    public static void handleLoadError(MediationAgent agent,
                                       VungleError error) {
        switch (error.getCode()) {
            // Code 10001 is the only one routed to failAsync instead of onAdFailedToLoad, and it
            // carries no message.
            case 10001:
                agent.failAsync(3);
                break;

            // Code 304 goes through onAdFailedToLoad with a fixed "Ad Expired" message instead of
            // the SDK text.
            case 304:
                agent.onAdFailedToLoad("Ad Expired", 1001, 0);
                break;

            case 10011:
                agent.onAdFailedToLoad(error.getErrorMessage(), 2, -1);
                break;

            case 2:
            case 201:
            case 207:
            case 222:
            case 500:
            case 10034:
            case 10035:
                agent.onAdFailedToLoad(error.getErrorMessage(), 6, -1);
                break;

            case 10020:
            case 10024:
            case 10033:
            case 10038:
                agent.onAdFailedToLoad(error.getErrorMessage(), 2, -1);
                break;

            case 10003:
            case 10013:
            case 10019:
            case 10028:
                agent.onAdFailedToLoad(error.getErrorMessage(), 6, -1);
                break;

            default:
                // Unlisted codes, such as 9999, fall through to code 0 with the SDK message.
                agent.onAdFailedToLoad(error.getErrorMessage(), 0, -1);
                break;
        }
    }

    public static void handlePlayError(MediationAgent agent,
                                       VungleError error) {

        switch (error.getCode()) {
            // These three codes pass a plain Error holding only the message; any other code hands
            // the VungleError itself to showError.
            case 307:
            case 10015:
            case 10038:
                agent.showError(new Error(error.getErrorMessage()));
                break;

            default:
                agent.showError(error);
                break;
        }
    }
}
