package com.velvovik.internal.bidding;

import android.content.Context;

import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.ReferenceHolder;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BiddingUnit;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.ads.core.sdk.AdsConfig;

/**
 * One bid round: asks every unit without a live agent for a bid at the controller's floor. The
 * group is held weakly; a reset cuts owner off so a late run does nothing.
 */
public final class BiddingTask implements Runnable {
    public final ReferenceHolder owner;
    public final Context context;

    /**
     * The group is held weakly, so a pending task does not keep the group alive.
     */
    public BiddingTask(BiddingGroup group, Context context) {
        this.owner = new ReferenceHolder(new WeakReference<>(group));
        this.context = context;
    }

    @Override
    public void run() {
        Reference reference = owner.reference;
        BiddingGroup group = (BiddingGroup) (reference != null ? reference.get() : null);
        // Only the round the group still points at may run; a stale or replaced task returns here.
        if (group == null || group.request != this) return;
        group.requestJob.start(AgentUtils.getLoadInterval(AdsConfig.settings));
        // The floor is read once, so every unit asked in this round bids against the same value.
        double floor = group.controller.requestFloor;
        for (BiddingUnit unit : group.adapters) {
            // A unit whose won agent is loading or ready keeps its bid.
            if (unit.hasBid() && unit.getAgent() != null) continue;
            try {
                unit.resetBid();
                unit.prepareRequest();
                unit.requestBid(new BidRequest(context, group.getAdSize(), floor));
            } catch (Throwable e) {
                // A unit that throws is failed alone, and the loop goes on to ask the rest.
                unit.onLoadFailed(e.toString(), 0, 360000);
            }
        }
        // A reset while asking dropped this round; otherwise it is judged now that every unit was asked.
        if (group.request != this) return;
        // Cleared before checkRound, which then judges the round with no request pending.
        group.request = null;
        group.checkRound();
    }
}
