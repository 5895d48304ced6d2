package com.velvovik.internal.mediation;

import android.content.Context;

import com.velvovik.internal.AdController;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.MediationAgent;

import app.ads.core.AdSize;
import app.ads.core.AdType;

/**
 * The group that owns an agent (a Waterfall or a BiddingGroup); agents report their state changes
 * and their release after a show here.
 */
public interface MediationManager extends AdController {
    AdType getAdType();

    AdSize getAdSize();

    Context getContext();

    /**
     * Called on each state change of an agent this group owns.
     */
    void onAgentUpdated(AdAgentBase agent);

    /**
     * Called when a shown agent is let go.
     */
    void onAgentReleased(MediationAgent agent);
}
