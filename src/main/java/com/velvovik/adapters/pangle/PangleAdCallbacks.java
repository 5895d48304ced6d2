/*
 * Shared static helpers that the Pangle adapters call from their SDK load callbacks. bindAd checks
 * the loaded ad, stores it on the agent and sets the creative id from the ad's "tag_id" media
 * extra. handleLoadError turns a Pangle error code into a failure call on the same agent. bindAd
 * casts the agent to PangleAdHolder, so callers must pass an agent that implements that interface.
 */
package com.velvovik.adapters.pangle;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.velvovik.mediation.MediationAgent;

import kotlin.jvm.internal.Intrinsics;

public abstract class PangleAdCallbacks {

    /**
     * Returns null when the ad is null, when it has no extra map, or when "tag_id" is missing or
     * not a String.
     */
    static public final String getTagId(PangleAd ad) {
        final var mediaExtraInfo = ad == null ? null : ad.getMediaExtraInfo();
        final var tagId = mediaExtraInfo == null ? null : mediaExtraInfo.get("tag_id");
        return tagId instanceof String ? (String) tagId : null;
    }


    // Maps Pangle error codes to the agent's failure types.
    static public final void handleLoadError(MediationAgent agent, int code, String message) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        final int type;
        final String msg;
        if (code == -16) {
            type = 3;
            msg = message;
        } else if (code == 10000) {
            agent.onAdFailedToLoad("Not initialized", 0, -1);
            return;
        } else if (code == 20001) {
            type = 3;
            msg = message;
        } else if (code == 601 || code == 602) {
            agent.failAsync(2);
            return;
        } else if (code == -11) {
            agent.onAdFailedToLoad(message, 1001, 0);
            return;
        } else if (code == -2) {
            agent.failAsync(2);
            return;
        } else if (isConfigurationError(code)) {
            type = 6;
            msg = message;
        } else {
            type = 0;
            // An unlisted code such as 500 reports type 0 and appends " Code: 500" to the message.
            msg = message + " Code: " + code;

        }
        agent.onAdFailedToLoad(msg, type, -1);
    }

    static public final boolean isConfigurationError(int code) {
        // All three ranges are half-open: 40000 to 40034, -10 to -3, and 101 to 109.
        return 40000 <= code && code < 40035
                || -10 <= code && code < -2
                || 101 <= code && code < 110;
    }

    static public final boolean bindAd(MediationAgent agent, PangleAd pangleAd) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        if (pangleAd == null) {
            agent.onAdFailedToLoad("Loaded but instance is lost", 0, -1);
            // Returning false makes callers skip their success path, because failure has already
            // been reported.
            return false;
        }
        agent.setCreativeId(getTagId(pangleAd));
        ((PangleAdHolder) agent).setAd(pangleAd);
        return true;
    }
}
