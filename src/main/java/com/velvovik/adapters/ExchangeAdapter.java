/*
 * Plugs the Exchange into mediation under the name "Exchange". initMain starts ExchangeSettings
 * with the context from getContextService and reports to onInitialized once the SDK's callback
 * runs. initBidding turns each unit's settings into an ExchangeBidding keyed by the "Id" string.
 * The adapter overrides no banner, interstitial or rewarded factory.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.exchange.ExchangeSettings;
import com.velvovik.adapters.exchange.bridge.ExchangeBidding;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mediation adapter for the Exchange: it only bids, and a won bid is shown from its response.
 */
public final class ExchangeAdapter extends NetworkAdapter
{
    public ExchangeAdapter() 
    {
        super("Exchange");
    }

    @Override
    public String getRequiredVersion() 
    {
        return "3.9.7";
    }

    @Override
    public String getVersionAndVerify() 
    {
        return ExchangeSettings.SDK_VERSION;
    }

    @Override
    public void initMain() 
    {
        // Initialization is reported from inside the SDK's callback rather than right after the
        // call, and always without an error message.
        ExchangeSettings.initializeSdk(getContextService().getContext(), () -> onInitialized(null, 10));
    }

    @Override
    public BiddingUnit initBidding(int formatType, NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // "Id" is read with getString, which may throw the declared JSONException, while the other
        // adapters read optional keys with optString.
        return new ExchangeBidding(formatType, info, info.fetchResult().getString("Id"));
    }
}
