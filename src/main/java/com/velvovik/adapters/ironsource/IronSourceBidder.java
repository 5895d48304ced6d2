/*
 * Turns an SDK placement into a bid. requestBid picks an agent by bid type and placement id,
 * applies the request floor to the SDK waterfall for that ad unit and starts the agent. When the
 * agent loads, onAgentLoaded reads the network, instance id and revenue the agent holds. It
 * converts revenue to a price per thousand, or falls back to an estimated price no lower than the
 * floor, and records that price as the bid before passing the load on. The floor field carries the
 * request's floor from requestBid to onAgentLoaded.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.WaterfallConfiguration;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.unity3d.mediation.LevelPlayAdInfo;

import org.json.JSONException;

import java.util.Objects;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class IronSourceBidder extends BiddingUnit {

    /**
     * Floor of the last request. It stays 0.0 until requestBid runs, so it does not raise fallback
     * prices before then.
     */
    private double floor = 0.0;

    public IronSourceBidder(int type, NetworkInfo data, String placementId) {
        super(type, data, placementId);
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void requestBid(BidRequest request) throws JSONException {
        Intrinsics.checkNotNullParameter(request, "request");

        // Starts as the generic source name and is replaced by the loading network's name in
        // onAgentLoaded.
        setDemandSource("IronSource");
        final MediationAgent ad;
        switch (getBidType()) {
            case 2:
                ad = new LevelPlayInterstitialAgent(getPlacementId());
                break;
            case 1:
                // Demand-only banner instances use 16-character ids
                if (getPlacementId().length() == 16) {
                    ad = DemandOnlyBannerRegistry.INSTANCE.createAgent(getPlacementId());
                } else {
                    ad = new LevelPlayBannerAgent(getPlacementId());
                }
                break;
            case 4:
                ad = new LevelPlayRewardedAgent(getPlacementId());
                break;
            default:
                // Bid types other than 1, 2 and 4 are not supported and throw.
                throw new NotImplementedError();
        }

        initAgent(ad);
        setAgent(ad);

        floor = request.getFloor();
        IronSource.setWaterfallConfiguration(
                floor > 0.0
                        ? WaterfallConfiguration.Companion.builder()
                        .setFloor(floor).build()
                        : WaterfallConfiguration.Companion.empty(),
                IronSourceHelper.getAdUnit(getAdType()));

        ad.prepareRequest();
    }

    @Override
    public MediationAgent createAgent() {
        // Returns the agent built in requestBid, and throws NullPointerException if none has been
        // set yet.
        return Objects.requireNonNull(getAgent());
    }

    @Override
    public void onAgentLoaded(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        // Load callbacks from any agent other than the current one are ignored, so a replaced
        // agent cannot set this bid.
        if (!Intrinsics.areEqual(getAgent(), agent)) return;

        AdInfo adInfo;
        LevelPlayAdInfo levelPlayInfo;
        AdInfoHolder infoSource = agent instanceof AdInfoHolder ? (AdInfoHolder) agent : null;
        if (infoSource == null) {
            agent.onAdFailedToLoad("Loaded but ad info is null", 0, -1);
            return;
        }
        Double costPrice;
        // AdInfo takes precedence. LevelPlayAdInfo is read only when getAdInfo returns null, and
        // if both are null the load is failed below.
        adInfo = infoSource.getAdInfo();
        if (adInfo != null) {
            final String adNetwork = adInfo.getAdNetwork();
            Intrinsics.checkNotNullExpressionValue(adNetwork, "it.adNetwork");
            setDemandSource(IronSourceHelper.toNetworkName(adNetwork));
            infoSource.setNetworkName(getDemandSource());
            infoSource.setInstanceId(adInfo.getInstanceId());
            final Double revenue = adInfo.getRevenue();
            if (revenue != null && revenue > 0.0) {
                setPriceAccuracy(IronSourceHelper.toPriceAccuracy(adInfo.getPrecision()));
                // Revenue is scaled by 1000, so for example a revenue of 0.0025 gives a cost price
                // of 2.5.
                costPrice = revenue * 1000.0;
            } else {
                // No revenue reported: fall back to an estimated price
                agent.logError("Loaded with unknown price from " + adInfo.getAdNetwork()
                        + " with encrypted CPM " + adInfo.getEncryptedCPM());
                setPriceAccuracy(2);
                double fallbackBid;
                if (Intrinsics.areEqual(getDemandSource(), "Facebook")) {
                    fallbackBid = getEstimatedPrice("Facebook", getAdType());
                } else {
                    fallbackBid = getDefaultPrice();
                    // Written as a negated comparison so that zero, negative and NaN defaults all
                    // become 0.001.
                    if (!(fallbackBid > 0.0)) {
                        fallbackBid = 0.001;
                    }
                }
                // The fallback is never below the floor. With a default price of 0 and a floor of
                // 0.5, the 0.001 is raised to 0.5.
                costPrice = Math.max(fallbackBid, floor);
            }
        } else {
            levelPlayInfo = infoSource.getLevelPlayAdInfo();
            if (levelPlayInfo != null) {
                setDemandSource(IronSourceHelper.toNetworkName(levelPlayInfo.getAdNetwork()));
                infoSource.setNetworkName(getDemandSource());
                infoSource.setInstanceId(levelPlayInfo.getInstanceId());
                double revenue = levelPlayInfo.getRevenue();
                // Same pricing as the AdInfo branch, reading the LevelPlay info fields instead.
                if (revenue > 0) {
                    setPriceAccuracy(IronSourceHelper.toPriceAccuracy(levelPlayInfo.getPrecision()));
                    costPrice = revenue * 1000.0;
                } else {
                    // No revenue reported: fall back to an estimated price
                    agent.logError("Loaded with unknown price from " + levelPlayInfo.getAdNetwork()
                            + " with encrypted CPM " + levelPlayInfo.getEncryptedCPM());
                    setPriceAccuracy(2);
                    double fallbackBid;
                    if (Intrinsics.areEqual(getDemandSource(), "Facebook")) {
                        fallbackBid = getEstimatedPrice("Facebook", getAdType());
                    } else {
                        fallbackBid = getDefaultPrice();
                        if (!(fallbackBid > 0.0)) {
                            fallbackBid = 0.001;
                        }
                    }
                    costPrice = Math.max(fallbackBid, floor);
                }
            } else {
                costPrice = null;
            }
        }
        if (costPrice == null) {
            agent.onAdFailedToLoad("Loaded but ad info is null", 0, -1);
            return;
        }

        // The bid price is stored before the base class handles the load.
        setBidInfo(new BidInfo(costPrice));
        super.onAgentLoaded(agent);
    }

    @Override
    public boolean isReady() {
        // Besides the base readiness check, the bid counts as ready only while its agent exists
        // and is cached.
        return super.isReady() && getAgent() != null && getAgent().isCached();
    }

}
