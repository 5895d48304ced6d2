/*
 * Routes SAVideoAd events, which share one static listener, to the rewarded agent for each
 * placement. register stores the agent by placement id, replacing any earlier agent with the same
 * id. It then takes the listener and either reports a cached ad at once or starts a load. onEvent
 * forwards events to the matching agent; an event for an unknown placement is logged through one
 * registered agent, and dropped when none is registered.
 */
package com.velvovik.adapters.awesome;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;
import tv.superawesome.sdk.publisher.SAVideoAd;

public final class SuperAwesomeRegistry implements SAInterface
{
    public static final SuperAwesomeRegistry INSTANCE = new SuperAwesomeRegistry();
    private static final HashMap<Integer, SuperAwesomeFullscreenAd> agents = new HashMap<>();

    private SuperAwesomeRegistry() {}

    public final void register(SuperAwesomeFullscreenAd agent) 
    {
        Intrinsics.checkNotNullParameter(agent, "agent");
        agents.put(agent.getSaPlacementId(), agent);
        // The listener is set on each registration, before the load, so events from this load
        // arrive here.
        SAVideoAd.setListener(this);
        if (SAVideoAd.hasAdAvailable(agent.getSaPlacementId())) 
        {
            // A cached ad is reported straight away, and no load is started.
            agent.onAdLoaded();
        } else 
        {
            SAVideoAd.load(agent.getSaPlacementId(), agent.findActivity());
        }
    }

    @Override
    public void onEvent(int placementId, SAEvent evt) 
    {
        SuperAwesomeFullscreenAd agent = agents.get(placementId);
        if (agent != null) {
            agent.onEvent(placementId, evt);
            return;
        }
        Iterator<Map.Entry<Integer, SuperAwesomeFullscreenAd>> it = agents.entrySet().iterator();
        // Only the first agent in HashMap iteration order logs, and that order is unspecified.
        if (it.hasNext()) {
            it.next().getValue().logError("Event " + (evt != null ? evt.name() : null) + " ignored for placement: " + placementId);
        }
    }
}
