package com.velvovik.internal.mediation;

import com.velvovik.internal.AgentUtils;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.sdk.base.CancelableTaskApi;
import com.velvovik.sdk.base.TaskScheduler;

import org.json.JSONException;

import app.ads.core.sdk.AdsConfig;

/**
 * Starts the request of the one agent a waterfall pass waits on and times it out after the load
 * interval.
 */
public final class RequestTimer implements Runnable {
    private MediationAgent agent;
    private CancelableTaskApi task;

    /**
     * The timeout is armed before the request starts, so an agent that answers at once cancels it
     * through its listener; a request that throws leaves no timer behind.
     */
    public void start(MediationAgent agent) throws JSONException {
        // Any earlier timer is dropped first, so only one agent is waited on at a time.
        cancel();
        this.agent = agent;
        task = TaskScheduler.schedule(AgentUtils.getLoadInterval(AdsConfig.settings), this);
        try {
            agent.prepareRequest();
        } catch (JSONException | RuntimeException e) {
            cancel();
            throw e;
        }
    }

    public boolean isRunningFor(MediationAgent agent) {
        // A null agent never matches, even when no agent is waited on.
        return agent != null && this.agent == agent;
    }

    public void cancel() {
        CancelableTaskApi task = this.task;
        this.task = null;
        agent = null;
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void run() {
        MediationAgent agent = this.agent;
        // The task has already fired, so it is dropped without being cancelled.
        task = null;
        // The agent is still the one waited on while it reports the timeout, so its listener
        // continues the pass.
        if (agent != null) {
            agent.onLoadTimeout();
        }
        // Cleared only if onLoadTimeout did not move the timer on to another agent.
        if (this.agent == agent) {
            this.agent = null;
        }
    }
}
