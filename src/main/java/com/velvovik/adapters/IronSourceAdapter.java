/*
 * Connects IronSource to mediation. initMain sends the app key stored by prepareSettings to
 * IronSource.init and reports from the init callback. initBidding yields an IronSourceBidder only
 * for units whose settings set "bidding". The banner, interstitial and rewarded factories each
 * build an agent from the unit's string "Id", with no check of that flag.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.ironsource.DemandOnlyBannerRegistry;
import com.velvovik.adapters.ironsource.DemandOnlyInterstitialRegistry;
import com.velvovik.adapters.ironsource.IronSourceBidder;
import com.velvovik.adapters.ironsource.LevelPlayRewardedAgent;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkResult;
import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mediation adapter for IronSource. Waterfall units load demand-only instances (the rewarded unit
 * a LevelPlay rewarded ad); a unit whose settings set "bidding" joins the bidding through LevelPlay.
 */
public final class IronSourceAdapter extends NetworkAdapter
{
    public IronSourceAdapter() 
    {
        super("IronSource");
    }

    @Override
    public String getRequiredVersion() 
    {
        return "8.4.0";
    }

    @Override
    public String getVersionAndVerify() 
    {
        return IronSourceUtils.getSDKVersion();
    }

    @Override
    public void initMain() 
    {
        // The init callback carries no error, so onInitialized always gets a null message from
        // here.
        IronSource.init(getContextService().getContext(), getAppID(), () -> onInitialized(null, 10));
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // The first unit that names an app key sets it.
        if (getAppID().length() == 0) 
        {
            // initMain reads this key, so at least one unit must be prepared before it runs.
            setAppID(info.fetchResult().optString("appKey"));
        }
    }

    @Override
    public BiddingUnit initBidding(int formatType, NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        NetworkResult settings = info.fetchResult();
        // A missing or false "bidding" flag returns null, so no bidder exists for that unit.
        if (!settings.optBoolean("bidding")) 
        {
            return null;
        }
        // formatType is passed through unfiltered, bit 8 included.
        return new IronSourceBidder(formatType, info, settings.getString("Id"));
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // Both arguments must be non-null, though the agent is created from the unit id alone.
        Intrinsics.checkNotNullParameter(size, "size");
        // The registry's agent is cast to ViewAdAgent; any other type would throw
        // ClassCastException here.
        return (ViewAdAgent) DemandOnlyBannerRegistry.INSTANCE.createAgent(info.fetchResult().getString("Id"));
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // Interstitial agents come from their own registry, keyed by the same string "Id".
        return DemandOnlyInterstitialRegistry.INSTANCE.createAgent(info.fetchResult().getString("Id"));
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        LevelPlayRewardedAgent agent = new LevelPlayRewardedAgent(info.fetchResult().getString("Id"));
        // The agent names the network that filled it; with no bidder to tell it, that is IronSource.
        agent.setNetworkName("IronSource");
        return agent;
    }
}
