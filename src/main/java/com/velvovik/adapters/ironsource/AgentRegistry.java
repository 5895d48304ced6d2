/*
 * Routes SDK callbacks, which carry only an instance id, to the MediationAgent registered under
 * that placement id. Agents register before loading. Load failure, close and show failure remove
 * the entry, while loaded, shown, clicked, release and content-start leave it in place. Callbacks
 * for ids with no registered agent are ignored.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.MediationAgent;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class AgentRegistry {

    /**
     * Keyed by placement id, so at most one agent per id can receive callbacks at a time.
     */
    private final ConcurrentHashMap<String, MediationAgent> agents = new ConcurrentHashMap<>();

    public final boolean register(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        String id = agent.getPlacementId();
        // A second agent whose id is already present is failed at once and not stored, and the
        // first agent keeps receiving the callbacks.
        if (agents.containsKey(id)) {
            agent.onAdFailedToLoad("The instance ID is already used", 0, 5);
            return false;
        }
        agents.put(id, agent);
        return true;
    }

    public final boolean unregister(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        // The two-argument remove deletes the entry only while it still maps to this agent, so
        // disposing a stale agent cannot drop a newer one with the same id. Returns whether an
        // entry was removed.
        return agents.remove(agent.getPlacementId(), agent);
    }

    public final void notifyLoaded(String id) {
        MediationAgent ad = agents.get(id);
        if (ad != null) {
            ad.onAdLoaded();
        }
    }

    public final void notifyLoadFailed(String id, IronSourceError error) {
        MediationAgent ad = agents.remove(id);
        if (ad != null) {
            IronSourceHelper.handleLoadError(ad, error);
        }
    }

    public final void notifyShown(String id) {
        MediationAgent ad = agents.get(id);
        if (ad != null) {
            ad.onAdShown();
        }
    }

    public final void notifyClicked(String id) {
        MediationAgent ad = agents.get(id);
        if (ad != null) {
            ad.onAdClicked();
        }
    }

    public final void notifyRelease(String id) {
        MediationAgent ad = agents.get(id);
        if (ad != null) {
            ad.releaseContent();
        }
    }

    public final void notifyClosed(String id) {
        MediationAgent ad = agents.remove(id);
        if (ad != null) {
            ad.onAdClosed();
        }
    }

    public final void notifyShowFailed(String id, IronSourceError error) {
        MediationAgent ad = agents.remove(id);
        if (ad != null) {
            ad.showError(new Exception(error != null ? error.getErrorMessage() : null));
        }
    }

    public final void notifyContentStart(String id) {
        MediationAgent ad = agents.get(id);
        if (ad != null) {
            ad.trackContentStart();
        }
    }

}
