/*
 * Runs a mediation waterfall for one ad format. Each pass walks the unit array from unitIndex and
 * checks every unit's network priority, the controller's price floor and its network adapter,
 * building an agent in place of a placeholder when needed. A pass pauses on one async step:
 * adapter initialization, which resumes through setWrapper, or an agent request guarded by timer,
 * which resumes through onRequestLoaded or onRequestFailed, with TaskScheduler reposting run. When
 * a pass ends, scheduleRequest lowers priority and starts a new pass from index zero, or hands
 * control to the controller once priority is zero. A unitIndex equal to units.length means no pass
 * is in progress.
 */
package com.velvovik.internal.mediation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.bidding.BidLogger;
import com.velvovik.internal.consent.DebugLog;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.WrapperListener;
import com.velvovik.sdk.base.TaskScheduler;

import app.ads.core.AdSize;
import app.ads.core.AdType;
import app.ads.core.sdk.AdsConfig;

import java.lang.ref.Reference;
import java.util.HashMap;

import kotlin.NotImplementedError;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class Waterfall
        implements Runnable, WrapperListener, MediationManager, MediationRequestListener {

    public final AdType type;
    public final AdRequestController controller;

    /**
     * Holds at most one in-flight agent per network id, so two agents of the same network are not
     * requested together. An entry is removed only when the agent that reports is the one stored.
     */
    public final HashMap agentsByNetwork = new HashMap();
    /**
     * Slots are replaced in place: createAgent swaps a placeholder for the MediationAgent it
     * builds, so entries may be plain AdAgentBase or agents.
     */
    public final AdAgentBase[] units;

    // Waterfall params

    public int unitIndex;
    /**
     * Minimum network priority a unit needs to be tried in the current pass. scheduleRequest
     * lowers it by one after each pass and stops cycling at zero.
     */
    public int priority;

    public Waterfall(AdType type, AdAgentBase[] units, int priority,
              AdRequestController controller) {
        this.type = type;
        this.units = units;
        this.priority = priority;
        this.controller = controller;
        // Starting at units.length means idle. The first fetchNext sees the index at the end and
        // resets it to zero for a fresh pass.
        unitIndex = units.length;
    }

    @Override
    public final AdType getAdType() {
        return type;
    }

    @Override
    public final String getName() {
        return controller.getLogTag() + " Waterfall";
    }

    public final AdAgentBase[] getUnits() {
        return units;
    }

    /**
     * Tracks the one agent the current pass waits on. Callbacks from any other agent leave the
     * pass position untouched.
     */
    public final RequestTimer timer = new RequestTimer();

    @Override
    public final void setWrapper(NetworkAdapter wrapper) {
        // Called back when the adapter initialization started in run finishes. unitIndex was not
        // advanced then, so run resumes on the same unit. The wrapper argument is not used.
        run();
    }

    @Override
    public final void onRequestFailed(MediationAgent agent) {
        // Clears the network lock only when this exact agent holds it, so a failure from a second
        // agent of the same network does not free the first one's entry.
        if (!agentsByNetwork.isEmpty()) {
            String networkId = agent.getNetworkInfo().getNetworkId();
            if (Intrinsics.areEqual(agentsByNetwork.get(networkId), agent)) {
                agentsByNetwork.remove(networkId);
            }
        }

        // Only the agent the pass waits on moves the pass forward. A failure from an agent loaded
        // through loadUnit ends here, after the lock cleanup.
        if (timer.isRunningFor(agent)) {
            timer.cancel();
            // The pass goes on with the next unit, so a failed agent is not asked again at once.
            unitIndex += 1;
            TaskScheduler.post(this);
        }
    }

    @Override
    public final void onRequestLoaded(MediationAgent agent) {
        if (!agentsByNetwork.isEmpty()) {
            String networkId = agent.getNetworkInfo().getNetworkId();
            if (Intrinsics.areEqual(agentsByNetwork.get(networkId), agent)) {
                agentsByNetwork.remove(networkId);
            }
        }

        if (timer.isRunningFor(agent)) {
            timer.cancel();
        }

        // The loaded agent's price reaches applyFloor before deciding whether to abort or finish.
        controller.applyFloor(agent.getPrice());

        // A pass still in progress is cut short by any load, and scheduleRequest begins the next
        // cycle. For example, with priority 2 it lowers priority to 1 and restarts at index zero.
        // With no pass running, the controller is told a load is ready.
        if (unitIndex < units.length) {
            unitIndex = units.length;
            scheduleRequest(controller);
        } else {
            controller.scheduleLoaded();
        }
    }

    @Override
    public final void onAgentUpdated(AdAgentBase unit) {
        // Event code 2 is the code every notifyUnitEvent call in this class passes.
        controller.notifyUnitEvent(unit, 2);
    }

    @Override
    public final void run() {
        // Returns without touching unitIndex, so a later run call resumes at the same unit.
        if (SdkServices.shouldPostpone(this)) {
            if (SdkServices.debugMode) {
                BidLogger.log(getName(), ": Request was postponed", Log.VERBOSE, "CAS.AI");
            }
            return;
        }

        while (unitIndex < units.length) {
            AdAgentBase nextUnit = units[unitIndex];
            // An empty unit id marks a bidding unit. Only those report to notifyUnitEvent on the
            // skip paths below.
            boolean isBiddingUnit = nextUnit.getPlacementId().length() == 0;
            // Networks below the current priority are skipped in this pass and come back once
            // scheduleRequest lowers priority.
            if (nextUnit.getNetworkInfo().getPriority() < priority) {
                unitIndex += 1;
                continue;
            }
            double floor = controller.requestFloor;
            // A unit priced below a positive floor ends the whole pass, not just this unit. For
            // example, with floor 1.5 a unit priced 1.2 sets unitIndex to the end and breaks to
            // scheduleRequest. A floor of zero or less turns the check off.
            if (floor > 0 && nextUnit.getPrice() < floor) {
                if (SdkServices.debugMode) {
                    String label = getName();
                    String unitName = nextUnit.getNetworkInfo().getNetworkName();
                    String reason = "Skipped with floor " + floor;
                    Log.println(Log.DEBUG, "CAS.AI", label + " [" + unitName + "] " + reason);
                }
                unitIndex = units.length;
                break;
            }
            // createAgent may replace the slot, so the index is saved and the unit is reread from
            // the array afterwards.
            int currentIndex = unitIndex;
            NetworkAdapter adapter = SdkServices.adapters.getAdapter(nextUnit.getNetworkInfo().getNetworkId());
            if (adapter != null) {
                if (!adapter.isInitialized()) {
                    String error = adapter.getErrorMessage$com_velvovik_sdk_android();
                    // A null error means the adapter can still be started, so run returns with
                    // unitIndex unchanged and waits for setWrapper. With an error, the unit is
                    // passed over.
                    if (error == null) {
                        nextUnit.setFailReason("Initializing");
                        adapter.initialize$com_velvovik_sdk_android(this);
                        if (isBiddingUnit) {
                            controller.notifyUnitEvent(nextUnit, 2);
                        }
                        return;
                    } else {
                        nextUnit.setFailReason(error);
                        if (isBiddingUnit) {
                            controller.notifyUnitEvent(nextUnit, 2);
                        }
                    }
                } else {
                    // Status 1 marks a slot still waiting for its agent, including after
                    // createAgent met ActivityNotFoundException.
                    if (nextUnit.getStatus() == 1) {
                        createAgent(unitIndex, adapter);
                    }

                    nextUnit = units[currentIndex];
                    if (nextUnit instanceof MediationAgent) {
                        MediationAgent agent = (MediationAgent) nextUnit;
                        // An agent with status 2 is treated as busy: the pass returns and stays on
                        // this unit.
                        if (agent.getStatus() == 2) {
                            return;
                        } else if (agent.isRequestAllowed()) {
                            try {
                                if (agent.getContentAgent() != null) {
                                    // An agent whose content agent is still set is not requested
                                    // again, and the pass moves to the next unit.
                                    agent.setFailReason("Agent still visible");
                                } else {
                                    agent.setRequestListener(this);

                                    // A cached agent reports at once. Like the return after
                                    // timer.start, this still runs the finally block, so
                                    // notifyUnitEvent fires on every exit of this try.
                                    if (agent.isCached()) {
                                        agent.onLoaded();
                                        return;
                                    }

                                    String networkId = agent.getNetworkInfo().getNetworkId();
                                    MediationAgent other = (MediationAgent) agentsByNetwork.get(networkId);
                                    // Another agent of the same network holds the lock, so this
                                    // one is skipped for the pass.
                                    if (other != null && !Intrinsics.areEqual(other, agent)) {
                                        agent.setFailReason("Another is already processed");
                                    } else {
                                        if (SdkServices.debugMode) {
                                            String label = getName();
                                            String unitName = agent.getNetworkInfo().getNetworkName();
                                            String reason = "Begin request";
                                            Log.println(Log.VERBOSE, "CAS.AI", label + " [" + unitName + "] " + reason);
                                        }
                                        agentsByNetwork.put(networkId, agent);
                                        // The pass now waits for this agent. onRequestLoaded or
                                        // onRequestFailed continues it.
                                        timer.start(agent);

                                        return;
                                    }
                                }
                            } catch (ActivityNotFoundException e) {
                                // Request errors are reported through onLoadFailed. After finally
                                // runs, the loop advances to the next unit.
                                agent.onLoadFailed("Required Activity context", 0, 5000);
                            } catch (Throwable e) {
                                agent.onLoadFailed(e.toString(), 0, 360000);
                            } finally {
                                controller.notifyUnitEvent(agent, 2);
                            }
                        }
                    }
                }
            } else {
                nextUnit.setFailReason("Adapter not found");
                nextUnit.setStatus(52);
                if (isBiddingUnit) {
                    controller.notifyUnitEvent(nextUnit, 2);
                }
            }
            unitIndex += 1;
        }

        // Reached when every remaining unit was skipped or failed, or when the floor check ended
        // the pass.
        scheduleRequest(controller);
    }

    /**
     * Builds the network agent for slot index with the adapter method matching the ad type flag
     * and stores it over the placeholder. On failure the placeholder stays, with a reason and a
     * status. Status 51 marks a slot that cannot be built, while ActivityNotFoundException resets
     * status to 1 so a later pass retries creation.
     */
    public final void createAgent(int index, NetworkAdapter adapter) {
        AdAgentBase wrapper = units[index];
        // A null adapter returns before clearCache and onAgentUpdated, so the unit gets no bidding
        // notice.
        if (adapter == null) {
            String label = getName();
            String unitName = wrapper.getNetworkInfo().getNetworkName();
            String reason = "Try create agent with lost adapter";
            Log.println(Log.WARN, "CAS.AI", label + " [" + unitName + "] " + reason);
            return;
        }
        try {
            int type = this.type.getFlagValue();
            MediationAgent agent;
            if (type == 1) {
                AdSize adSize = controller.variant;
                // A missing banner size throws here and falls to the generic Throwable branch,
                // which marks the slot 51.
                Intrinsics.checkNotNull(adSize);
                agent = adapter.initBanner(wrapper.getNetworkInfo(), adSize);
            } else if (type == 2) {
                agent = adapter.initInterstitial(wrapper.getNetworkInfo());
            } else if (type == 4) {
                agent = adapter.initRewarded(wrapper.getNetworkInfo());
            } else {
                throw new NotImplementedError();
            }

            // The new agent keeps the placeholder's price and network info and reports back to
            // this waterfall.
            agent.bindManager(this, wrapper.getPrice(), wrapper.getNetworkInfo());
            units[index] = agent;

            if (SdkServices.debugMode) {
                String label = getName();
                String unitName = wrapper.getNetworkInfo().getNetworkName();
                String reason = "Agent created";
                Log.println(Log.VERBOSE, "CAS.AI", label + " [" + unitName + "] " + reason);
            }
        } catch (NotImplementedError e) {
            if (SdkServices.debugMode) {
                String label = getName();
                String unitName = wrapper.getNetworkInfo().getNetworkName();
                String reason = "Create for not supported format";
                Log.println(Log.DEBUG, "CAS.AI", label + " [" + unitName + "] " + reason);
            }
            wrapper.setFailReason("Format not supported");
            wrapper.setStatus(51);
        } catch (ActivityNotFoundException e) {
            if (SdkServices.debugMode) {
                String label = getName();
                String unitName = wrapper.getNetworkInfo().getNetworkName();
                String reason = "Init Agent delayed: " + e;
                Log.println(Log.DEBUG, "CAS.AI", label + " [" + unitName + "] " + reason);
            }
            wrapper.setFailReason("Wait of Activity");
            wrapper.setStatus(1);
        } catch (Throwable e) {
            String message = e.getLocalizedMessage();
            if (message == null) {
                message = "";
            }
            wrapper.setFailReason(message);
            String logMessage = "Create failed: " + wrapper.getPlacementId();
            Log.println(Log.WARN, "CAS.AI", getName() + " [" + wrapper.getNetworkInfo().getNetworkName() + "] " + logMessage);
            wrapper.setStatus(51);
        }
        // Runs on every path past the null-adapter check. units[index] is the new agent on success
        // or the placeholder on failure.
        wrapper.getNetworkInfo().clearCache();
        onAgentUpdated(units[index]);
    }

    public final void scheduleRequest(AdRequestController controller) {
        // Marks the pass as finished before anything else, so fetchNext below always starts a
        // fresh pass at index zero.
        unitIndex = units.length;
        if (SdkServices.debugMode) {
            String name = getName();
            if (units.length != 0) {
                // One status symbol per unit
                StringBuilder builder = new StringBuilder();
                for (AdAgentBase unit : units) {
                    char s;
                    // For example, statuses 3, 0 and 52 print as "+*-", and unknown codes print
                    // '?'.
                    switch (unit.getStatus()) {
                        case 0:
                            s = '*';
                            break;
                        case 1:
                        case 51:
                            s = '_';
                            break;
                        case 2:
                            s = '~';
                            break;
                        case 3:
                            s = '+';
                            break;
                        case 30:
                        case 32:
                        case 33:
                        case 36:
                        case 52:
                            s = '-';
                            break;
                        case 40:
                            s = 'T';
                            break;
                        case 71:
                        case 72:
                        case 73:
                            s = '>';
                            break;
                        default:
                            s = '?';
                            break;
                    }
                    builder.append(s);
                }
                String logMessage = builder.toString();
                Log.println(Log.VERBOSE, "CAS.AI", name + ": " + logMessage);
            }
        }
        // Each completed pass lowers priority by one. Once a pass ends at priority zero, the
        // controller processes the collected responses instead of another cycle starting.
        if (priority > 0) {
            priority -= 1;
            MediationAgent cached = null;
            // Find an already cached agent before the next cycle
            for (AdAgentBase unit : units) {
                if (unit instanceof MediationAgent) {
                    MediationAgent agent = (MediationAgent) unit;
                    if (agent.isCached()) {
                        cached = agent;
                        break;
                    }
                }
            }
            // A cached agent is reported as loaded right away, and the next pass still starts.
            if (cached != null) {
                controller.scheduleLoaded();
            }
            // Start new full cycle
            fetchNext(controller);
        } else {
            controller.processResponses();
        }
    }

    public final void fetchNext(AdRequestController controller) {
        // At or past the end, a new pass starts from zero. Mid-pass, the price of the first ready
        // agent becomes the floor, so units priced lower end the pass when run reaches them.
        if (unitIndex >= units.length) {
            unitIndex = 0;
            if (SdkServices.debugMode) {
                DebugLog.log(getName(), ": ", "Begin request with priority " + priority,
                        Log.VERBOSE, "CAS.AI");
            }
        } else {
            MediationAgent ready = findReadyAgent();
            if (ready != null) {
                controller.applyFloor(ready.getPrice());
            }
        }

        TaskScheduler.post(this);
    }

    @Override
    public final AdSize getAdSize() {
        return controller.variant;
    }

    @Override
    public final Context getContext() {
        // The context is held by reference and may already be cleared, giving null.
        Reference reference = controller.contextHolder.reference;
        return (Context) (reference != null ? reference.get() : null);
    }

    /**
     * A shown agent is destroyed; its slot gets a new agent of the same network, which loads in a
     * later pass.
     */
    @Override
    public final void onAgentReleased(MediationAgent agent) {
        // indexOf compares with equals, and an agent no longer in the array is ignored. The
        // adapter lookup may return null, in which case createAgent only logs a warning.
        int index = ArraysKt.indexOf(units, agent);
        if (index >= 0) {
            createAgent(index, SdkServices.adapters.getAdapter(agent.getNetworkInfo().getNetworkId()));
        }
    }

    /**
     * Loads one slot now, outside the pass; its result still reaches onRequestLoaded or
     * onRequestFailed. A load that never answers times out after the load interval.
     */
    public final void loadUnit(AdAgentBase unit) {
        if (!(unit instanceof MediationAgent)) return;
        MediationAgent agent = (MediationAgent) unit;
        // Busy, cached or not-allowed agents are left alone.
        if (agent.getStatus() == 2 || agent.isCached() || !agent.isRequestAllowed()) return;
        agent.setRequestListener(this);
        try {
            // This path uses neither timer nor agentsByNetwork, so onRequestFailed does not
            // advance the pass for it. onRequestLoaded still applies its price as floor and can
            // end a running pass.
            agent.prepareRequest();
            TaskScheduler.schedule(AgentUtils.getLoadInterval(AdsConfig.settings), () -> {
                // Calls onLoadTimeout only if the agent is still at status 2 after the interval.
                if (agent.getStatus() == 2) agent.onLoadTimeout();
            });
        } catch (Throwable e) {
            agent.onLoadFailed(e.toString(), 0, 360000);
        }
    }

    public final MediationAgent findReadyAgent() {
        // Connectivity is read once for the whole scan.
        boolean isInternet = SdkServices.network.isConnected();
        for (AdAgentBase agent : units) {
            if (agent instanceof MediationAgent) {
                if (((MediationAgent) agent).isCached()) {
                    // Offline, a cached agent is returned only if isEnabled is true. The first
                    // acceptable agent in array order wins, or null comes back when none
                    // qualifies.
                    if (!isInternet && !((MediationAgent) agent).isEnabled()) {
                        if (SdkServices.debugMode) {
                            String label = getName();
                            String unitName = agent.getNetworkInfo().getNetworkName();
                            String reason = "Ready but show are not allowed without network connection";
                            Log.println(Log.DEBUG, "CAS.AI", label + " [" + unitName + "] " + reason);
                        }
                        continue;
                    }

                    return (MediationAgent) agent;
                }
            }
        }

        return null;
    }

}
