/*
 * Runs a Pangle bid by loading the ad itself. requestBid builds the agent for the bid type, stores
 * it and starts its request; onAgentLoaded then reads the price from the loaded ad's media extra
 * info into a BidInfo before passing the load on. createAgent returns that same stored agent
 * rather than a new one, so requestBid must run first. handleNotice reports wins and losses to the
 * ad through its PAGClientBidding interface and disposes the unit after a loss on a held bid.
 */
package com.velvovik.adapters.pangle;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BidNotice;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BiddingUnit;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class PangleBidder extends BiddingUnit {

    /**
     * True when bidType has the 8 bit set; read only when choosing the type-1 agent.
     */
    private final boolean useNative;

    public PangleBidder(int bidType, @NotNull NetworkInfo data, @NotNull String slotId) {
        super(bidType, data, slotId);
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        useNative = (bidType & 8) == 8;
    }

    @Override
    public void requestBid(@NotNull BidRequest request) throws JSONException {
        Intrinsics.checkNotNullParameter(request, "request");
        MediationAgent agent;
        // Types 1, 2 and 4 give banner or native, interstitial and rewarded agents; any other
        // throws NotImplementedError before any agent is stored.
        switch (getBidType()) {
            case 1:
                agent = useNative
                        ? new PangleNativeAdapter(getPlacementId())
                        : new PangleBannerAgent(getPlacementId());
                break;
            case 2:
                agent = new PangleInterstitialAgent(getPlacementId());
                break;
            case 4:
                agent = new PangleRewardedAdapter(getPlacementId());
                break;
            default:
                throw new NotImplementedError();
        }
        // The agent is stored before initAgent and prepareRequest, so onAgentLoaded, createAgent
        // and handleNotice find it.
        setAgent(agent);
        initAgent(agent);
        agent.prepareRequest();
    }

    @Override
    @NotNull
    public MediationAgent createAgent() {
        MediationAgent agent = getAgent();
        // Throws when requestBid never stored an agent.
        Intrinsics.checkNotNull(agent);
        return agent;
    }

    @Override
    public void onAgentLoaded(@NotNull MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        // A load from any agent other than the current one is ignored, e.g. one replaced by a
        // newer requestBid.
        if (!Intrinsics.areEqual(getAgent(), agent)) return;

        PangleAdHolder holder = agent instanceof PangleAdHolder ? (PangleAdHolder) agent : null;
        PangleAd pangleAd = holder != null ? holder.getAd() : null;
        // A missing held ad fails the load with code 0; a missing or empty extra-info map fails it
        // with code 6.
        if (pangleAd == null) {
            agent.onAdFailedToLoad("Ad id null", 0, -1);
            return;
        }

        Map<String, Object> extraInfo = pangleAd.getMediaExtraInfo();
        if (extraInfo == null || extraInfo.isEmpty()) {
            agent.onAdFailedToLoad("Not bidding placement", 6, -1);
            return;
        }

        // A missing or non-numeric price becomes 0.0 rather than failing; e.g. a stored Integer 2
        // becomes 2.0.
        Object price = extraInfo.get("price");
        Number number = price instanceof Number ? (Number) price : null;
        if (number == null) {
            number = 0.0;
        }
        setBidInfo(new BidInfo(number.doubleValue()));
        // BidInfo is set before super.onAgentLoaded so the base already sees the price.
        super.onAgentLoaded(agent);
    }

    @Override
    public boolean isReady() {
        MediationAgent agent = getAgent();
        // Also needs the stored agent to report a cached ad.
        return super.isReady() && agent != null && agent.isCached();
    }

    @Override
    public void handleNotice(@NotNull BidNotice notice) throws JSONException {
        Intrinsics.checkNotNullParameter(notice, "notice");
        MediationAgent agent = getAgent();
        PangleAdHolder holder = agent instanceof PangleAdHolder ? (PangleAdHolder) agent : null;
        PangleAd pangleAd = holder != null ? holder.getAd() : null;
        PAGClientBidding adOrNull = pangleAd instanceof PAGClientBidding ? (PAGClientBidding) pangleAd : null;
        // Without a PAGClientBidding ad, neither win nor loss is reported; the notice completes
        // with an error.
        if (adOrNull == null) {
            notice.complete(new JSONObject().put("error", "Bid client is null"));
            return;
        }
        if (notice.isWin()) {
            // A win passes the notice price to the ad.
            adOrNull.win(notice.getPrice());
            notice.complete(null);
        } else {
            if (hasBid()) {
                String network;
                // Four known winner names map to short network codes; any other name is
                // lower-cased with the English locale, e.g. 'Pangle' becomes 'pangle'.
                switch (notice.getWinner()) {
                    case "AppLovin":
                        network = "applovin";
                        break;

                    case "AdMob":
                        network = "admob";
                        break;

                    case "IronSource":
                        network = "is";
                        break;

                    case "Facebook":
                        network = "fan";
                        break;

                    default:
                        network = notice.getWinner().toLowerCase(Locale.ENGLISH);
                        break;
                }
                String reason;
                // Loss reasons 100 and 2 pass through, 102 and 103 both become '102', and any
                // other, e.g. 1 or 5, becomes '1'.
                switch (notice.getLossReason()) {
                    case 100:
                        reason = "100";
                        break;

                    case 2:
                        reason = "2";
                        break;

                    case 102:
                    case 103:
                        reason = "102";
                        break;

                    default:
                        reason = "1";
                        break;
                }
                adOrNull.loss(notice.getPrice(), reason, network);
                // Disposed only when a bid was held; a loss without a bid just completes.
                dispose();
            }
            notice.complete(null);
        }
    }
}
