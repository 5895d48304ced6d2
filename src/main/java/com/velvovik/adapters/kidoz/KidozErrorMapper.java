/*
 * Turns a KidozError into a failure on the agent: null gives failAsync(0), code 101 gives
 * failAsync(2), 10404 gives failAsync(3), and any other code reports the error's message through
 * onAdFailedToLoad with 0 and -1.
 */
package com.velvovik.adapters.kidoz;

import com.velvovik.mediation.MediationAgent;
import com.kidoz.sdk.api.general.KidozError;

import kotlin.jvm.internal.Intrinsics;

public abstract class KidozErrorMapper {

    public static final void reportError(MediationAgent agent, KidozError kidozError) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        if (kidozError == null) {
            agent.failAsync(0);
            return;
        }
        switch (kidozError.getErrorCode()) {
            case 101:
                agent.failAsync(2);
                break;
            case 10404:
                agent.failAsync(3);
                break;
            default:
                agent.onAdFailedToLoad(kidozError.getMessage(), 0, -1);
                break;
        }
    }
}
