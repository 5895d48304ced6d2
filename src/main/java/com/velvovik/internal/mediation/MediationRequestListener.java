package com.velvovik.internal.mediation;

import com.velvovik.mediation.MediationAgent;

/**
 * Receives the result of one agent request.
 */
public interface MediationRequestListener {
    void onRequestLoaded(MediationAgent agent);

    void onRequestFailed(MediationAgent agent);
}
