package com.velvovik.adapters.pangle;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.velvovik.mediation.MediationAgent;

import kotlin.jvm.internal.Intrinsics;

public abstract class PangleAdCallbacks {

    /**
     * The "tag_id" media extra becomes the creative id. Returns null when the ad, the map or a
     * String value is missing.
     */
    static public final String getTagId(PangleAd ad) {
        final var mediaExtraInfo = ad == null ? null : ad.getMediaExtraInfo();
        final var tagId = mediaExtraInfo == null ? null : mediaExtraInfo.get("tag_id");
        return tagId instanceof String ? (String) tagId : null;
    }


    // Maps Pangle error codes to the agent's failure types.
    static public final void handleLoadError(MediationAgent agent, int i, String str) {
        Intrinsics.checkNotNullParameter(agent, "<this>");
        final int type;
        final String msg;
        // Each branch either posts its own failure and returns, or sets the type and message for
        // the shared post at the end.
        if (i == -16) {
            type = 3;
            msg = str;
        } else if (i == 10000) {
            agent.onAdFailedToLoad("Not initialized", 0, -1);
            return;
        } else if (i == 20001) {
            type = 3;
            msg = str;
        } else if (i == 601 || i == 602) {
            agent.failAsync(2);
            return;
        } else if (i == -11) {
            agent.onAdFailedToLoad(str, 1001, 0);
            return;
        } else if (i == -2) {
            agent.failAsync(2);
            return;
        } else if (isNetworkError(i)) {
            type = 6;
            msg = str;
        } else {
            type = 0;
            // Unmatched codes keep the code in the text; for example, message "x" with code 5
            // gives "x Code: 5".
            msg = str + " Code: " + i;

        }
        agent.onAdFailedToLoad(msg, type, -1);
    }

    /**
     * All ranges are half-open: 40000..40034, -10..-3 and 101..109. Code -2 is outside them and is
     * handled earlier.
     */
    static public final boolean isNetworkError(int i) {
        return 40000 <= i && i < 40035
                || -10 <= i && i < -2
                || 101 <= i && i < 110;
    }

    static public final boolean bindAd(MediationAgent agent, PangleAd pangleAd) {
        Intrinsics.checkNotNullParameter(agent, "<this>");
        if (pangleAd == null) {
            agent.onAdFailedToLoad("Loaded but instance is lost", 0, -1);
            return false;
        }
        agent.setCreativeId(getTagId(pangleAd));
        // This throws ClassCastException unless the agent implements PangleAdHolder.
        final var held = (PangleAdHolder) agent;
        held.setAd(pangleAd);
        return true;
    }
}
