package com.velvovik.internal.bidding;

import android.content.Context;
import android.util.Log;

import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.mediation.AdRequestController;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CancelableTaskApi;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.ads.core.AdSize;
import app.ads.core.AdType;

/**
 * The bidding side of one controller. A round runs from its BiddingTask until every unit has
 * answered or requestJob times out; the controller then judges the bids in processResponses. The
 * winner's agent is loaded after its win notice.
 */
public final class BiddingGroup implements MediationManager {
    public final AdType type;
    public final BiddingUnit[] adapters;
    public final AdRequestController controller;
    /**
     * The round posted but not yet run.
     */
    public BiddingTask request;
    /**
     * Active while a round waits for bids.
     */
    public final RoundJob requestJob = new RoundJob(this);

    public BiddingGroup(AdType type, BiddingUnit[] adapters, AdRequestController controller) {
        this.type = type;
        this.adapters = adapters;
        this.controller = controller;
    }

    public BiddingUnit[] getUnits() {
        return adapters;
    }

    public String getLogTag() {
        return controller.getLogTag() + " Bidding";
    }

    @Override
    public String getName() {
        return getLogTag();
    }

    @Override
    public AdType getAdType() {
        return type;
    }

    @Override
    public AdSize getAdSize() {
        return controller.variant;
    }

    @Override
    public Context getContext() {
        Reference reference = controller.contextHolder.reference;
        // This is null when no reference is held or the reference has been cleared.
        return (Context) (reference != null ? reference.get() : null);
    }

    /**
     * The best loaded agent of a won bid, or null.
     */
    public MediationAgent getReadyAgent() {
        MediationAgent ready = null;
        for (BiddingUnit unit : adapters) {
            MediationAgent agent = unit.getAgent();
            // Only cached agents count. A strictly higher price replaces the current pick, so on a
            // tie the earlier unit in array order wins.
            if (agent != null && agent.isCached() && (ready == null || ready.getPrice() < agent.getPrice())) {
                ready = agent;
            }
        }
        return ready;
    }

    /**
     * Loads the agent of the unit that won the auction; a loaded agent is reported at once.
     */
    public void notifyWin(BiddingUnit unit) {
        MediationAgent agent = unit.getAgent();
        try {
            // A unit whose bid left no agent gets one now. The agent is set on the unit first, so
            // findOwner matches it from here on.
            if (agent == null) {
                agent = unit.createAgent();
                unit.setAgent(agent);
                unit.initAgent(agent);
                agent.setRevenue(unit.getRevenue());
            }
            if (agent.isCached()) {
                // The banner view hears of a ready agent through the controller's listener.
                controller.notifyUnitEvent(agent, 2);
                controller.scheduleLoaded();
                return;
            }
            // Status 2 means the agent is still loading, and it is not asked again.
            if (agent.getStatus() != 2) {
                agent.prepareRequest();
            }
        } catch (Throwable e) {
            Log.println(Log.WARN, "CAS.AI", getLogTag() + " [" + unit.getNetworkName() + "] Load of won bid failed: " + e);
            dropWinner(unit);
        }
    }

    /**
     * A unit's bid or a won agent changed its state.
     */
    @Override
    public void onAgentUpdated(AdAgentBase agent) {
        // A bid answer only matters to the running round.
        if (agent instanceof BiddingUnit) {
            checkRound();
            return;
        }
        // While a round waits, updates from won agents are ignored; the round's end decides.
        if (!(agent instanceof MediationAgent) || requestJob.isActive()) return;
        BiddingUnit owner = findOwner((MediationAgent) agent);
        if (owner == null) return;
        if (((MediationAgent) agent).isCached()) {
            controller.notifyUnitEvent(agent, 2);
            controller.scheduleLoaded();
        } else if (agent.getStatus() != 2) {
            // The won agent failed: the next best response is judged again.
            dropWinner(owner);
        }
    }

    @Override
    public void onAgentReleased(MediationAgent agent) {
        // Agents this group does not own are ignored.
        BiddingUnit owner = findOwner(agent);
        if (owner != null) {
            owner.setAgent(null);
            owner.resetBid();
        }
    }

    /**
     * Ends the running round once no unit still waits for its bid; while its task still asks
     * units, the task judges the round itself.
     */
    public void checkRound() {
        // A pending task means the round is still asking units, and the task judges the round
        // itself.
        if (!requestJob.isActive() || request != null) return;
        for (BiddingUnit unit : adapters) {
            // Status 2 means the unit still waits for its bid.
            if (unit.getStatus() == 2) return;
        }
        finishRound();
    }

    public void finishRound() {
        // This guard ends each round once, whether the last answer or the timeout gets here first.
        if (!requestJob.isActive()) return;
        // The job is cancelled before judging, so updates raised during processResponses are not
        // held back as part of a waiting round.
        requestJob.cancel();
        if (SdkServices.debugMode) {
            BidLogger.log(getLogTag(), ": Round complete", Log.VERBOSE, "CAS.AI");
        }
        controller.processResponses();
    }

    private void dropWinner(BiddingUnit unit) {
        MediationAgent agent = unit.getAgent();
        // The unit is cleared before the destroy, so callbacks from dispose no longer find it as
        // the owner.
        unit.setAgent(null);
        unit.resetBid();
        if (agent != null) {
            AgentUtils.destroyAgent(agent);
        }
        // The bids are judged again without the dropped one.
        controller.processResponses();
    }

    private BiddingUnit findOwner(MediationAgent agent) {
        for (BiddingUnit unit : adapters) {
            if (unit.getAgent() == agent) return unit;
        }
        return null;
    }

    /**
     * The timeout of a round: units still waiting then time out and the round ends.
     */
    public static final class RoundJob implements Runnable {
        /**
         * The reference is weak so a pending timeout does not keep the group alive.
         */
        private final WeakReference<BiddingGroup> group;
        private CancelableTaskApi task;
        private boolean active;

        RoundJob(BiddingGroup group) {
            this.group = new WeakReference<>(group);
        }

        void start(int timeoutMs) {
            // Restarting cancels the previous timeout, so only one is ever pending.
            cancel();
            active = true;
            task = TaskScheduler.schedule(timeoutMs, this);
        }

        public boolean isActive() {
            return active;
        }

        public void cancel() {
            active = false;
            CancelableTaskApi task = this.task;
            this.task = null;
            if (task != null) {
                task.cancel();
            }
        }

        @Override
        public void run() {
            // The task has already fired, so it is cleared and cancel does not act on a finished
            // task.
            task = null;
            BiddingGroup group = this.group.get();
            // A job cancelled after its task was already running does nothing.
            if (group == null || !active) return;
            for (BiddingUnit unit : group.adapters) {
                if (unit.getStatus() == 2) {
                    // Only units still waiting time out; units that answered keep their bids.
                    unit.onLoadTimeout();
                }
            }
            group.finishRound();
        }
    }
}
