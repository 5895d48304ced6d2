package com.velvovik.mediation;

/**
 * Hears every state change of a unit of a request controller, for example a banner view that
 * waits for a loaded agent.
 */
public interface RequestListener {

    /**
     * Called for each change of the unit, not only for loads and failures.
     */
    void onUnitEvent(AdAgentBase unit, int event);

}
