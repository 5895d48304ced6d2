/*
 * Builds and runs one ad request pipeline for a single ad type and size: the constructor splits
 * configured units into a bidding group and a floor-ordered waterfall, and each performRequest
 * starts a bidding task and advances the waterfall. processResponses acts only once the bidding
 * request is gone and the waterfall index has passed its last unit; it then compares the best bid
 * with the first cached waterfall agent, sends win or loss notices, and reports a load, a failure
 * or a delayed retry. A single retryTimer carries either a pending retry or a delayed loaded
 * callback, so scheduling one cancels the other. reset tears the pipeline down, and copyWithFloors
 * swaps in a rebuilt controller.
 */
package com.velvovik.internal.mediation;

import android.content.Context;
import android.util.Log;

import com.velvovik.internal.AdController;
import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.ReferenceHolder;
import com.velvovik.internal.RemoteSettings;
import com.velvovik.internal.bidding.BiddingGroup;
import com.velvovik.internal.bidding.CrossMediationBidding;
import com.velvovik.internal.bidding.BiddingTask;
import com.velvovik.internal.bidding.WinNotice;
import com.velvovik.internal.bidding.BidLogger;
import com.velvovik.internal.consent.DebugLog;
import com.velvovik.internal.content.AdContentHelper;
import com.velvovik.internal.impl.BannerAdView;
import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.internal.services.NetworkRegistry;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.RequestListener;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.UnitConfig;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CallbackList;
import com.velvovik.sdk.base.CancelableTaskApi;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import app.ads.core.AdEventListener2;
import app.ads.core.AdSettings;
import app.ads.core.AdSize;
import app.ads.core.AdStatusCode;
import app.ads.core.AdType;
import app.ads.core.sdk.AdsConfig;

public class AdRequestController implements AdController {
   public final AdType type;
   public final AdSize variant;
   public final Waterfall waterfall;
   public final BiddingGroup biddingGroup;
   public InitializerImpl manager;
   public final ReferenceHolder contextHolder;
   public final ReferenceHolder listenerHolder;
   /**
    * Starts at 0, or 3 when getMaxAttempts() returns 5; notifyLoaded sets 1, setStatus failures
    * set 2, and performRequest sets 4 while the manager is not yet initialized, which
    * copyWithFloors reads to start the replacement request.
    */
   public int state;
   /**
    * Reset to 0 by scheduleLoaded, raised by one after each empty round, and used as the
    * multiplier of the retry delay.
    */
   public int retryCount;
   /**
    * Best bid price seen in the current round; applyFloor only raises it, and performRequest and
    * processResponses set it back to 0.
    */
   public double requestFloor;
   /**
    * Holds at most one pending task, either a retry or a delayed loaded callback; each new
    * schedule cancels the previous one.
    */
   public CancelableTaskApi retryTimer;

   public AdRequestController(AdType type, RemoteSettings remoteData, float[] floors, AdSize variant) {

      this.type = type;
      this.variant = variant;
      contextHolder = new ReferenceHolder(null);
      listenerHolder = new ReferenceHolder(null);
      // Log tag for constructor errors; unlike getLogTag it also carries the size, when one is
      // given.
      String tag = (variant == null ? type.name() : type.name() + variant);
      state = AdsConfig.settings.getMaxAttempts() != 5 ? 0 : 3;
      ArrayList<Pair<UnitConfig, Float>> globalFall = new ArrayList<>();

      // Floors are matched to units by index, so floors past the end of units are dropped, and any
      // floor of -0.1 or lower removes its unit; with three units and floors {1.5, -1, 0.2}, only
      // units 0 and 2 are kept.
      if (remoteData.unitsEnabled) {
         UnitConfig[] units = remoteData.units;
         int i = 0;
         for (float floor : floors) {
            if (i < units.length && floor > -0.1F) {
               globalFall.add(new Pair<>(units[i], floor));
            }
            i++;
         }
      }

      // Lists of zero or one entry need no sorting; compareWith unwraps the Kotlin comparator's
      // boxed result.
      if (globalFall.size() > 1) {
         Function2 comparator = FloorOrder.comparator;
         CollectionsKt.sortWith(globalFall, (first, second) -> compareWith(comparator, first, second));
      }

      ArrayList<BiddingUnit> bidding = new ArrayList<>();
      // For a flag of 1 the extra priority is 1 | 8 = 9; it is used for the second bidding unit
      // built only in that case.
      int mediationType = this.type.getFlagValue();
      int retryPriority = mediationType | 8;
      // A ListIterator is needed so that set can rewrite the current entry while walking.
      ListIterator<Pair<UnitConfig, Float>> iterate = globalFall.listIterator();

      while (iterate.hasNext()) {
         UnitConfig unit = iterate.next().getFirst();
         NetworkAdapter network = SdkServices.adapters.getAdapter(unit.getNetworkId());
         // Units skipped here keep their floor, so they can still join the waterfall below.
         if (network == null || network.getState$com_velvovik_sdk_android() == 52
               || network.supportBidding() == 0) {
            continue;
         }
         try {
            BiddingUnit biddingUnit = null;
            // An empty "mediation" setting leaves the unit on the regular bidding path.
            String migrateNetwork = unit.getSettings().optString("mediation");
            if (migrateNetwork.length() > 0) {
               String mediation = migrateNetwork.toLowerCase(Locale.ROOT);
               // A value of "cas", in any letter case, also keeps the unit on the regular path.
               if (!Objects.equals(mediation, "cas")) {
                  CrossMediationBidding crossBidding = new CrossMediationBidding(mediationType, unit, mediation);
                  // Only a unit served by another mediation is moved over to it
                  if (!Objects.equals(crossBidding.getMediationNetwork(), unit.getNetworkId())) {
                     biddingUnit = crossBidding;
                     // Migration and connection sit in separate try blocks, so a failed migration
                     // still lets the owning mediation adapter be connected.
                     try {
                        String networkName = crossBidding.getDisplayName().toUpperCase(Locale.ROOT);
                        network.log("Migrate to '" + networkName + "' mediation");
                        network.migrateToMediation(crossBidding.getMediationNetwork(), mediationType, unit);
                     } catch (Throwable e) {
                        network.warning("Migrate to mediation: " + e);
                     }

                     try {
                        NetworkAdapter ownMediation = SdkServices.adapters.getAdapter(crossBidding.getMediationNetwork());
                        if (ownMediation != null) {
                           ownMediation.connectToOwnMediation(biddingUnit);
                        }
                     } catch (Throwable e) {
                        network.warning("Connect to mediation: " + e);
                     }
                  }
               }
            }

            // Regular path, taken when no cross-mediation unit was made: prepare the unit, then
            // build a bidding unit for this size.
            if (biddingUnit == null) {
               NetworkRegistry.prepareUnit(unit);
               biddingUnit = network.initBidding(mediationType, unit, variant);
               // For flag 1 a second bidding unit is built with the extra priority and no size; it
               // replaces a null first unit, or else is added beside it.
               if (mediationType == 1) {
                  BiddingUnit retryUnit = network.initBidding(retryPriority, unit, null);
                  if (biddingUnit == null) {
                     biddingUnit = retryUnit;
                  } else if (retryUnit != null) {
                     bidding.add(retryUnit);
                  }
               }
            }

            if (biddingUnit != null) {
               bidding.add(biddingUnit);
               // A negative floor keeps the unit out of the waterfall
               iterate.set(TuplesKt.to(unit, -1.0F));
            }
         } catch (Throwable e) {
            // On any error the unit keeps its original floor, so it may still be served by the
            // waterfall.
            Log.println(Log.ERROR, "CAS.AI", tag + " [" + unit.getNetworkId() + "] " + e.toString());
         }
      }

      ArrayList<AdAgentBase> waterfallUnits = new ArrayList<>();
      boolean hasPromo = false;
      int allowedNetworks = 0;
      for (Pair<UnitConfig, Float> entry : globalFall) {
         // Entries below zero were either taken by bidding or given a small negative floor, and
         // none of them enter the waterfall.
         if (!(entry.getSecond().floatValue() < 0.0F)) {
            UnitConfig unit = entry.getFirst();
            NetworkAdapter network = SdkServices.adapters.getAdapter(unit.getNetworkId());
            // A network that may not run a waterfall next to bidding is dropped when any bidding
            // unit, cross-mediation ones included, already uses that network.
            if (network == null || network.getState$com_velvovik_sdk_android() == 52
                  || !network.isWaterfallAllowedWithBidding() && hasBiddingNamed(bidding, unit.getNetworkId())) {
               continue;
            }
            // Tracks the highest unit priority among the kept waterfall units.
            if (unit.getPriority() > allowedNetworks) {
               allowedNetworks = unit.getPriority();
            }
            if (!hasPromo && Objects.equals(unit.getNetworkId(), "PSVTarget")) {
               hasPromo = true;
            }
            double floor = entry.getSecond().floatValue();
            waterfallUnits.add(new WeightedUnit(unit, floor));
         }
      }

      // The extra "PSVTarget" unit is appended after the sorted units with floor 0, and only when
      // a unit of that network is already in the waterfall.
      if (hasPromo && remoteData.endlessPromo != 0) {
         UnitConfig unit = new UnitConfig("PSVTarget", "Endless", 12);
         waterfallUnits.add(new WeightedUnit(unit, 0.0));
      }

      // Rewarded waterfalls, and waterfalls of fewer than 6 units, pass 0 instead of the highest
      // priority.
      if (this.type == AdType.Rewarded || waterfallUnits.size() < 6) {
         allowedNetworks = 0;
      }

      // Cross-mediation units stay out of the bidding group; they were kept in the list only so
      // hasBiddingNamed could see their network.
      ArrayList<BiddingUnit> adapters = new ArrayList<>();
      for (BiddingUnit element : bidding) {
         if (!(element instanceof CrossMediationBidding)) {
            adapters.add(element);
         }
      }
      BiddingUnit[] biddingUnits = adapters.toArray(new BiddingUnit[0]);
      this.biddingGroup = new BiddingGroup(this.type, biddingUnits, this);
      AdAgentBase[] unitList = waterfallUnits.toArray(new AdAgentBase[0]);
      this.waterfall = new Waterfall(this.type, unitList, allowedNetworks, this);

      // Each unit gets a back reference to the group or waterfall that owns it.
      for (BiddingUnit unit : this.biddingGroup.getUnits()) {
         unit.setManager(this.biddingGroup);
      }

      for (AdAgentBase unit : this.waterfall.getUnits()) {
         unit.setManager(this.waterfall);
      }

      // Logs the counts only when at least one side has units.
      if (!adapters.isEmpty() || !waterfallUnits.isEmpty()) {
         if (SdkServices.debugMode) {
            DebugLog.log(tag, ": ", "Init Bidding[" + adapters.size() + "] and Waterfall[" + waterfallUnits.size() + "] networks", Log.DEBUG, "CAS.AI");
         }
      }
   }

    public static final int compareWith(Function2 comparator, Object first, Object second) {
        return ((Number) comparator.invoke(first, second)).intValue();
    }

    /**
     * A weak reference lets a pending task run without keeping the controller reachable; if it has
     * been collected, nothing happens.
     */
    public static final void runLoadedCallback(WeakReference<AdRequestController> weak) {
        AdRequestController controller = weak.get();
        if (controller != null) {
            controller.notifyLoaded();
        }
    }

    /**
     * Linear scan by network id; an empty list returns false.
     */
    public static boolean hasBiddingNamed(ArrayList<BiddingUnit> list, String network) {
        for (BiddingUnit unit : list) {
            if (Objects.equals(unit.getNetwork(), network)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Timer target for scheduleRetry; it runs only while the controller is still reachable.
     */
    public static final void runRetry(WeakReference<AdRequestController> weak) {
        AdRequestController controller = weak.get();
        if (controller != null) {
            if (SdkServices.debugMode) {
                DebugLog.log(controller.getLogTag(), ": ", "Automatic request retry " + controller.retryCount, Log.DEBUG, "CAS.AI");
            }

            controller.requestAgain();
        }

    }

    /**
     * Type name only, without the size that the constructor tag adds.
     */
    public String getLogTag() {
        return this.type.name();
    }

    @Override
    public String getName() {
        return getLogTag();
    }

   /**
    * Builds a controller of the same type and size from new settings and floors, and hands it this
    * controller's manager and listener before this one is reset.
    */
   public AdRequestController copyWithFloors(RemoteSettings data, float[] floors) {

      AdRequestController nextRequest = new AdRequestController(type, data, floors, variant);
      nextRequest.manager = manager;
      // A banner view waiting on this controller hears of the new one's ads.
      nextRequest.listenerHolder.reference = listenerHolder.reference;
            // The copy starts requesting at once if this controller was waiting on manager setup
            // (state 4), or whenever getMaxAttempts() is not 5.
            if (state == 4 || AdsConfig.settings.getMaxAttempts() != 5) {
            nextRequest.performRequest();
                }
            // reset runs after the handover, because it clears this controller's manager.
            reset();
            return nextRequest;
        }

    /**
     * Only raises the floor; with a floor of 0.5, a price of 0.3 leaves it at 0.5.
     */
    public final void applyFloor(double price) {
        if (this.requestFloor < price) {
            this.requestFloor = price;
            if (SdkServices.debugMode) {
               String tag = this.getLogTag();
                String floor = SdkServices.priceFormat.format(price);
                DebugLog.log(tag, ": ", "Apply request floor " + floor, Log.DEBUG, "CAS.AI");
            }
        }
    }

   /**
    * Replaces any pending retry or loaded callback with a retry after delay milliseconds.
    */
   public final void scheduleRetry(int delay) {

            if (SdkServices.debugMode) {
               DebugLog.log(getLogTag(), ": ", "Wait of automatic request after " + delay + " ms", Log.DEBUG, "CAS.AI");
      }

      CancelableTaskApi timer = retryTimer;
      if (timer != null) {
         timer.cancel();
      }

      WeakReference<AdRequestController> weak = new WeakReference<>(this);
      retryTimer = TaskScheduler.schedule(delay, () -> runRetry(weak));
   }

   /**
    * Reports a failed load and moves to nextState; state 3 ignores every status, and state 2 only
    * logs, so a failure is sent once until another state is set.
    */
   public void setStatus(int status, int nextState) {

            if (this.state == 3) {
               return;
            }

            if (SdkServices.debugMode) {
                DebugLog.log(this.getLogTag(), ": ", "Ads status: ".concat(AgentUtils.getErrorMessage(status)), Log.DEBUG, "CAS.AI");
            }

            // A repeat failure in state 2 stops after the log line.
            if (this.state == 2) {
               return;
            }
            this.state = nextState;
            // Banners send no manager-wide load-failure callbacks: the banner view waiting on
            // this controller hears the failure.
            if (this.type == AdType.Banner) {
               Object view = listenerHolder.reference != null ? listenerHolder.reference.get() : null;
               if (view instanceof BannerAdView) {
                  ((BannerAdView) view).onLoadFailed(new AdStatusCode(status));
               }
               return;
            }
            // Non-banner failures go to every load callback registered on the manager.
            String event = AgentUtils.getErrorMessage(status);
            InitializerImpl manager = this.manager;
            if (manager != null) {
        CallbackList callbacks = manager.loadCallbacks;
            if (callbacks != null) {
        CallbackList.Node next;
                for (CallbackList.Node node = callbacks.first(); node != null; node = next) {
                        next = node.next();
                // A throwing listener is logged so the remaining listeners still get the event.
                try {
                        ((AdEventListener2) node.value()).onAdFailed(this.type, event);
                        } catch (Throwable e) {
                        Log.e("CAS", "From event", e);
                        }
                    }
            }
         }
   }

   /**
    * Forwards a unit event to the listener only while the holder still has one.
    */
   public final void notifyUnitEvent(AdAgentBase unit, int code) {

            Reference reference = listenerHolder.reference;
            RequestListener listener = (RequestListener) (reference != null ? reference.get() : null);
            if (listener != null) {
               listener.onUnitEvent(unit, code);
        }
   }

   /**
    * Logs a unit failure; a failure from the "LastPage" network also clears the manager's stored
    * last-page ad.
    */
   public final void onUnitFailed(AdAgentBase unit, Throwable error) {

      String networkId = unit.getNetworkInfo().getNetworkId();
      String tag = getLogTag() + " The Ad from " + networkId + " was failed with";

            Log.e("CAS.AI", tag + ": " + error.getClass().getName(), error);
            if (Objects.equals(networkId, "LastPage")) {
        InitializerImpl manager = this.manager;
            if (manager != null) {
                manager.setLastPageAd(null);
        }
                return;
            }
            if (error.getMessage() == null) {
                error.toString();
            }
   }

   /**
    * False in state 3 when getMaxAttempts() returns 5; otherwise true when the manager has a
    * last-page ad, or the waterfall or the bidding group has a ready agent.
    */
   public final boolean canRequest(InitializerImpl manager) {

      if (this.state == 3 && AdsConfig.settings.getMaxAttempts() == 5) {
         return false;
      }
      return manager.lastPageAd != null || this.waterfall.findReadyAgent() != null || this.biddingGroup.getReadyAgent() != null;
   }

    public final void setManager(InitializerImpl manager) {
        this.manager = manager;
    }

    /**
     * Returns false when the interval is shorter than the passed value; otherwise it defers the
     * request and returns true. With an interval of 90000 and a passed value of 60000, a retry
     * runs after 30000 ms.
     */
    public final boolean checkRequestDelay(int loadInterval, int passed) {
        if (loadInterval < passed) {
            return false;
        }
        // When getMaxAttempts() returns 5, no retry is set; the minutes shown use integer division
        // (30000 / 60000 logs 0), and status 2001 moves the state to 2.
        if (AdsConfig.settings.getMaxAttempts() != 5) {
            this.scheduleRetry(loadInterval - passed);
        } else {
            if (SdkServices.debugMode) {
                DebugLog.log(this.getLogTag(), ": ", "Request will be available in " + (loadInterval - passed) / 60000 + " minutes", Log.DEBUG, "CAS.AI");
            }
            this.setStatus(2001, 2);
        }
        return true;
    }

    /**
     * Enters state 1 once; repeat calls in state 1 do nothing.
     */
    public void notifyLoaded() {
        if (this.state == 1) {
            return;
        }
        this.state = 1;
        // Banners get no manager-wide ready callback.
        if (this.type == AdType.Banner) {
            return;
        }
        InitializerImpl manager = this.manager;
        if (manager != null) {
        CallbackList callbacks = manager.loadCallbacks;
            if (callbacks != null) {
         CallbackList.Node next;
                for (CallbackList.Node node = callbacks.first(); node != null; node = next) {
                    next = node.next();
                    try {
                        ((AdEventListener2) node.value()).onAdReady(this.type);
                        } catch (Throwable e) {
                        Log.e("CAS", "From event", e);
                     }
            }
            }
      }
   }

   /**
    * Cancels the pending timer and detaches the manager, then stops both sides.
    */
   public final void reset() {

      CancelableTaskApi timer = retryTimer;

            if (timer != null) {
               timer.cancel();
            }
            retryTimer = null;
            manager = null;

      BiddingGroup biddingGroup = this.biddingGroup;
      biddingGroup.requestJob.cancel();
      // Clearing the task's owner unlinks the running task from this group before the group drops
      // it.
      BiddingTask biddingTask = biddingGroup.request;
      if (biddingTask != null) {
         biddingTask.owner.reference = null;
         biddingGroup.request = null;
      }
      for (BiddingUnit unit : biddingGroup.adapters) {
         unit.dispose();
      }

      // Only MediationAgent units are detached and destroyed.
      Waterfall waterfall = this.waterfall;
      waterfall.timer.cancel();
      for (AdAgentBase unit : waterfall.units) {
         if (unit instanceof MediationAgent) {
            unit.setManager(null);
            AgentUtils.destroyAgent(unit);
         }
      }
      // Moving the index past the last unit makes the waterfall count as finished for
      // processResponses.
      waterfall.unitIndex = waterfall.units.length;
   }

    /**
     * Picks the ad to show: a ready bid wins only with a strictly higher price than the ready
     * waterfall agent, so at 1.2 against 1.2 the waterfall agent is shown.
     */
    public final MediationAgent getPresentAgent() {

            MediationAgent waterfallWinner = this.waterfall.findReadyAgent();
      MediationAgent biddingWinner = this.biddingGroup.getReadyAgent();

      if (biddingWinner != null && (waterfallWinner == null || waterfallWinner.getPrice() < biddingWinner.getPrice())) {
         BiddingGroup biddingGroup = this.biddingGroup;
         if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", biddingGroup.getLogTag() + " [" + biddingWinner.getNetworkInfo().getLabel() + "] Prepare to present");
         }
         // The bidding unit that held the winner loses its agent and bid, so the same ad is not
         // offered twice.
         BiddingUnit owner = null;
         for (BiddingUnit unit : biddingGroup.adapters) {
            if (Objects.equals(unit.getAgent(), biddingWinner)) {
               owner = unit;
               break;
            }
         }
         if (owner != null) {
            owner.setAgent(null);
            owner.resetBid();
         }
         return biddingWinner;
      }
      if (waterfallWinner != null) {
         Waterfall waterfall = this.waterfall;
         if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", waterfall.getName() + " [" + waterfallWinner.getNetworkInfo().getLabel() + "] Prepare to present");
         }
         // For banners, the shown agent's slot is refilled with a new agent that starts loading at
         // once.
         if (waterfall.type == AdType.Banner) {
            int index = ArraysKt.indexOf(waterfall.units, waterfallWinner);
            if (index < 0) {
               Log.println(Log.WARN, "CAS.AI", waterfall.getName() + " [" + waterfallWinner.getNetworkInfo().getLabel() + "] Try Free detached agent from waterfall");
            } else {
               waterfall.createAgent(index, SdkServices.adapters.getAdapter(waterfallWinner.getNetworkInfo().getNetworkId()));
               waterfall.loadUnit(waterfall.units[index]);
            }
         }
         return waterfallWinner;
      }
      return null;
   }

    /**
     * Reports a load after the banner or interstitial interval, or at once when that interval is
     * under 100 ms.
     */
    public final void scheduleLoaded() {
        int delay = 0;
        // A load ends the retry backoff, and any pending retry is cancelled.
        retryCount = 0;
        CancelableTaskApi timer = retryTimer;
        if (timer != null) {
            timer.cancel();
        }

        retryTimer = null;
        // No loaded report is made in state 3 when getMaxAttempts() returns 5.
        if (state == 3 && AdsConfig.settings.getMaxAttempts() == 5) {
            return;
        }
        if (SdkServices.debugMode) {
            BidLogger.log(this.getLogTag(), ": Ads status: Loaded", Log.DEBUG, "CAS.AI");
        }

        if (this.type == AdType.Banner) {
            delay = SdkServices.getBannerInterval();
        } else if (this.type == AdType.Interstitial) {
            delay = AdContentHelper.getInterval();
        }

        if (delay < 100) {
            this.notifyLoaded();
            return;
        }
        if (SdkServices.debugMode) {
            DebugLog.log(this.getLogTag(), ": ", "Wait of loaded callback after " + delay + " ms", Log.DEBUG, "CAS.AI");
        }

        // Stored in retryTimer, so a later performRequest or scheduleRetry cancels this callback.
        WeakReference<AdRequestController> weak = new WeakReference<>(this);
        this.retryTimer = TaskScheduler.schedule(delay, () -> runLoadedCallback(weak));
  }

   /**
    * Starts one round: it cancels pending timers, checks the manager and intervals, then runs
    * bidding and the waterfall in parallel.
    */
   public void performRequest() {

      CancelableTaskApi timer = this.retryTimer;
            if (timer != null) {
               timer.cancel();
            }
            BiddingUnit winner = null;
            this.retryTimer = null;
            InitializerImpl manager = this.manager;
            if (manager == null) {
               return;
            }
            // State 4 marks a request made before the manager was ready; copyWithFloors restarts
            // it.
            if (!manager.initialized) {
               this.state = 4;
               return;
            }
            if (!manager.isSupported(this.type)) {
               BidLogger.log(this.getLogTag(), ": Request was rejected due to a disabled manager", Log.WARN, "CAS.AI");
               this.setStatus(1002, 2);
               return;
            }
            // Banners pass 60000 and interstitials pass 180000 as the passed value to
            // checkRequestDelay.
            if (this.type == AdType.Banner) {
               if (this.checkRequestDelay(SdkServices.getBannerInterval(), 60000)) {
                  return;
               }
            }

            if (this.type == AdType.Interstitial) {
               if (this.checkRequestDelay(AdContentHelper.getInterval(), 180000)) {
                  return;
               }
            }

            // Each round starts with no floor.
            this.requestFloor = 0.0;
            BiddingGroup biddingGroup = this.biddingGroup;
            // A new bidding task is made only when none is stored and the group's job is not
            // active; with no bidding units, only the waterfall runs.
            if (biddingGroup.request == null && !biddingGroup.requestJob.isActive()) {
               if (biddingGroup.adapters.length == 0) {
                  if (SdkServices.debugMode) {
                     BidLogger.log(biddingGroup.getLogTag(), ": Skip empty request", Log.VERBOSE, "CAS.AI");
                  }
                  waterfall.fetchNext(this);
                  return;
               }
               if (SdkServices.debugMode) {
                  BidLogger.log(biddingGroup.getLogTag(), ": Begin request", Log.VERBOSE, "CAS.AI");
               }
               Reference holder = contextHolder.reference;
               Context context = (Context) (holder != null ? holder.get() : null);
               biddingGroup.request = new BiddingTask(biddingGroup,
                       context == null ? SdkServices.contextService.getContext() : context);
            } else {
               // While bidding is still pending, the highest current bid becomes the floor; on a
               // tie the later unit wins, since a winner is only kept when strictly higher.
               for (BiddingUnit adapter : biddingGroup.adapters) {
                  if (adapter.hasBid() && (winner == null || !(winner.getPrice() > adapter.getPrice()))) {
                     winner = adapter;
                  }
               }

               if (winner != null) {
                  this.applyFloor(winner.getPrice());
               }
            }
            // A stored task is posted, whether it was just made or made earlier.
            BiddingTask biddingTask = biddingGroup.request;
            if (biddingTask != null) {
               TaskScheduler.post(biddingTask);
            }

            // The waterfall is advanced in every path that reaches here.
            waterfall.fetchNext(this);
      }

   /**
    * Retries only when getMaxAttempts() is not 5.
    */
   public void requestAgain() {

            if (AdsConfig.settings.getMaxAttempts() != 5) {
               this.performRequest();
            }
   }

   /**
    * Settles a round once bidding has no task or active job and the waterfall has run past its
    * last unit; otherwise it logs which side is still pending.
    */
   public final void processResponses() {

            BiddingGroup biddingGroup = this.biddingGroup;

            if (biddingGroup.request == null && !biddingGroup.requestJob.isActive()) {
            Waterfall waterfall = this.waterfall;

            if (waterfall.unitIndex >= waterfall.units.length) {
                    this.requestFloor = 0.0;
            MediationAgent winner = null;
            BiddingUnit biddingWinner = null;
            // Highest bid, ties going to the later unit; the waterfall candidate is its first
            // cached agent in order.
            for (BiddingUnit adapter : this.biddingGroup.adapters) {
               if (adapter.hasBid() && (biddingWinner == null || !(biddingWinner.getPrice() > adapter.getPrice()))) {
                  biddingWinner = adapter;
               }
            }

            for (AdAgentBase adapter : this.waterfall.units) {
               if (adapter instanceof MediationAgent) {
                  MediationAgent agent = (MediationAgent) adapter;
                  if (agent.isCached()) {
                     winner = agent;
                     break;
                  }
               }
            }

            // A bid must be strictly higher than the cached waterfall agent to win.
            if (biddingWinner != null && (winner == null || winner.getPrice() < biddingWinner.getPrice())) {
            Waterfall lossWaterfall = this.waterfall;
            if (winner != null && SdkServices.debugMode) {
                String price = SdkServices.priceFormat.format(winner.getPrice());
                Log.println(Log.DEBUG, "CAS.AI", lossWaterfall.getName() + " [" + winner.getNetworkInfo().getLabel() + "] " + "Loss with " + price);
            }

            BiddingGroup winGroup = this.biddingGroup;
            double acceptedPrice = biddingWinner.getPrice();
            if (SdkServices.debugMode) {
                String price = SdkServices.priceFormat.format(acceptedPrice);
                Log.println(Log.DEBUG, "CAS.AI", winGroup.getLogTag() + " [" + biddingWinner.getNetworkInfo().getLabel() + "] " + "Won with " + price);
            }

            // Units that send their own win notice are told through the group; otherwise a
            // clearing price is worked out here.
            if (biddingWinner.handlesWinNotice()) {
            winGroup.notifyWin(biddingWinner);
            } else {
                    double winnerPrice;
            String winnerNetwork;
            // Starts 10% of the way from the waterfall price to the winning bid: a waterfall price
            // of 1.0 and a bid of 2.0 give 1.1. A second bid of 1.5 then raises it to 1.5.
            if (winner != null) {
            winnerNetwork = winner.getNetwork();
            double lossPrice = winner.getPrice();
            winnerPrice = lossPrice + (acceptedPrice - lossPrice) * 0.1;
        } else {
            winnerNetwork = "";
            winnerPrice = 0.0;
        }

            // The clearing price is the best bid below the winner
            for (BiddingUnit adapter : winGroup.adapters) {
            if (!Objects.equals(adapter, biddingWinner) && winnerPrice < adapter.getPrice() && adapter.getPrice() < acceptedPrice) {
            winnerPrice = adapter.getPrice();
            winnerNetwork = adapter.getNetwork();
        }
                    }

                    // With no waterfall agent and no lower bid the price stays 0, so 80% of the
                    // winning bid is used: 2.0 gives 1.6.
                    if (winnerPrice < 0.0001) {
            winnerPrice = acceptedPrice * 0.8;
        }

                    if (SdkServices.debugMode) {
                String price = SdkServices.priceFormat.format(winnerPrice);
                Log.println(Log.VERBOSE, "CAS.AI", winGroup.getLogTag() + " [" + biddingWinner.getNetworkInfo().getLabel() + "] " + "Send Win notice, clearing price: " + price);
            }

                    // Win notice with code 0 and the clearing price, sent to the winning unit.
                    new WinNotice(winGroup, biddingWinner, 0, winnerPrice, winnerNetwork).send(biddingWinner);
            }
            return;
        }

            if (winner != null) {
            BiddingGroup lossGroup = this.biddingGroup;
            if (biddingWinner != null && SdkServices.debugMode) {
                String price = SdkServices.priceFormat.format(biddingWinner.getPrice());
                Log.println(Log.DEBUG, "CAS.AI", lossGroup.getLogTag() + " [" + biddingWinner.getNetworkInfo().getLabel() + "] " + "Loss with " + price);
            }

                    // The waterfall won, so every bidding unit gets a code 103 notice carrying the
                    // waterfall's price and network.
                    new WinNotice(lossGroup, null, 103, winner.getPrice(), winner.getNetwork()).sendAll(lossGroup.adapters);
            Waterfall winWaterfall = this.waterfall;
            if (SdkServices.debugMode) {
                String price = SdkServices.priceFormat.format(winner.getPrice());
                Log.println(Log.DEBUG, "CAS.AI", winWaterfall.getName() + " [" + winner.getNetworkInfo().getLabel() + "] " + "Won with " + price);
            }

                    // A waterfall win is reported through scheduleLoaded.
                    winWaterfall.controller.scheduleLoaded();
            return;
                }

            // Nothing loaded: the highest unit status strictly between 30 and 40 on either side
            // picks the error code, so statuses 33 and 35 give 35, and none gives 30.
            int foundExpectedStatus = 30;
            for (AdAgentBase adapter : this.waterfall.units) {
            if (foundExpectedStatus < adapter.getStatus() && adapter.getStatus() < 40) {
            foundExpectedStatus = adapter.getStatus();
        }
            }

                    BiddingUnit[] adapters = this.biddingGroup.adapters;
            int length = adapters.length;

                    for (int i = 0; i < length; ++i) {
            AdAgentBase adapter = adapters[i];
            if (foundExpectedStatus < adapter.getStatus() && adapter.getStatus() < 40) {
            foundExpectedStatus = adapter.getStatus();
        }
            }

                    int errorCode = AgentUtils.toErrorCode(foundExpectedStatus);
            InitializerImpl manager = this.manager;
            if (manager != null) {
            // A stored last-page ad still counts as loaded, but retryCount is restored so the
            // backoff keeps growing.
            if (manager.lastPageAd != null) {
            int savedRetryCount = this.retryCount;
            this.scheduleLoaded();
            this.retryCount = savedRetryCount;
        } else if (this.state == 0) {
            this.setStatus(errorCode, 2);
        }

                    AdSettings settings = AdsConfig.settings;
                    // Retry when getMaxAttempts() is not 5 and any units exist; the delay grows
                    // linearly, so a 10000 ms load interval gives 2000, 4000 and 6000 ms. Past 201
                    // the counter starts again at 1.
                    if (settings.getMaxAttempts() != 5 && (this.waterfall.units.length != 0 || this.biddingGroup.adapters.length != 0)) {
            	   if (this.retryCount > 200) {
            this.retryCount = 0;
        }

            this.retryCount++;
            this.scheduleRetry(AgentUtils.getLoadInterval(settings) / 5 * this.retryCount);
        }
         }
            return;
            }
            // Bidding is done but waterfall units are still left to try.
            if (SdkServices.debugMode) {
               BidLogger.log(this.getLogTag(), ": Wait of Waterfall response", Log.DEBUG, "CAS.AI");
            }
            return;
        }
            // The bidding task or job is still pending.
            if (SdkServices.debugMode) {
               BidLogger.log(this.getLogTag(), ": Wait of Bidding response", Log.DEBUG, "CAS.AI");
            }
  }
}
