package com.velvovik.mediation;

/**
 * Hears a view agent that failed to show or refreshed its ad while attached.
 */
public interface AgentListener {

    /**
     * Both callbacks receive the agent itself, so one listener can serve several agents.
     */
    void onAdFailedToShow(MediationAgent agent);

    void onAdRefresh(MediationAgent agent);

}
