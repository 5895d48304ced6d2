package com.velvovik.adapters.inmobi;

import android.content.Context;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

/**
 * Bidding unit for InMobi: the bid is the fetch (preload) of the agent that later shows it, and
 * the fetched ad's price is the bid.
 */
public final class InMobiBidding extends BiddingUnit {

    private final long placementId;

    public InMobiBidding(int type, NetworkInfo info, long placementId) {
        super(type, info, String.valueOf(placementId));
        this.placementId = placementId;
    }

    /**
     * Creates the agent with this unit as its fetch callback and starts the preload.
     */
    @Override
    public void requestBid(BidRequest request) {
        // Bid type 1 gets a banner agent and any other type an interstitial agent. Both must
        // implement InMobiBiddingListener, or the cast below throws.
        MediationAgent agent = getBidType() == 1
                ? new InMobiBannerAdapter(placementId, this)
                : new InMobiInterstitialAdapter(placementId, this);
        initAgent(agent);
        setAgent(agent);
        // The request's context is preferred; the agent looks one up only when the request has
        // none.
        Context context = request.getContext();
        ((InMobiBiddingListener) agent).requestBid(context != null ? context : agent.findContext(), this);
    }

    @Override
    public MediationAgent createAgent() {
        // The agent made for the bid is the one shown, so no new agent is created. This is null
        // before requestBid.
        return getAgent();
    }

    public void onFetchSuccess(MediationAgent agent, AdMetaInfo info) {
        // The fetched ad's price becomes the bid before the unit reports itself loaded.
        setBidInfo(new BidInfo(info.getBid()));
        onLoaded();
    }

    public void onFetchFailed(MediationAgent agent, InMobiAdRequestStatus status) {
        onLoadFailed(status.getMessage(), InMobiUtils.toErrorCode(status), -1);
    }

    /**
     * An agent that can fetch its ad for a bid.
     */
    public interface InMobiBiddingListener {
        void requestBid(Context context, InMobiBidding bidding);
    }
}
