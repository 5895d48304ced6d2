/*
 * Connects Pangle to mediation. prepareSettings keeps the first non-empty "appId". initMain builds
 * a PAGConfig around it and starts PAGSdk with this adapter as callback, and success or fail
 * report the outcome to onInitialized. initBidding makes a PangleBidder for every unit's string
 * "Id", with no check of format bits or settings flags.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.pangle.PangleBidder;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Mediation adapter for Pangle: each unit's slot ("Id") bids with the price of the ad its agent
 * loads; bit 8 of the format asks for native.
 */
public final class PangleAdapter extends NetworkAdapter implements PAGSdk.PAGInitCallback
{
    public PangleAdapter() 
    {
        super("Pangle");
    }

    /**
     * Bidding does not start the SDK, so it starts with the configuration.
     */
    @Override
    public boolean isEarlyInit() 
    {
        return true;
    }

    @Override
    public KClass<?> getNetworkClass() 
    {
        return Reflection.getOrCreateKotlinClass(PAGSdk.class);
    }

    @Override
    public String getAdapterVersion() 
    {
        return "6.3.0.4";
    }

    @Override
    public String getRequiredVersion() 
    {
        return "6.3.0.4";
    }

    @Override
    public String getVersionAndVerify() 
    {
        return PAGSdk.getSDKVersion();
    }

    @Override
    public boolean isInitialized() 
    {
        // Reflects PAGSdk's own success state rather than whether init was merely called.
        return PAGSdk.isInitSuccess();
    }

    @Override
    public void initMain() 
    {
        // Only the app id is set on the config; every other PAGConfig option keeps the builder's
        // default.
        PAGConfig config = new PAGConfig.Builder().appId(getAppID()).build();
        PAGSdk.init(getContextService().getContext(), config, this);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        if (getAppID().length() == 0) 
        {
            // Once a non-empty app id is stored, the "appId" values of later units are ignored.
            setAppID(info.fetchResult().optString("appId"));
        }
    }

    @Override
    public BiddingUnit initBidding(int formatType, NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // "Id" is read with getString, so a unit without it throws the declared JSONException.
        return new PangleBidder(formatType, info, info.fetchResult().getString("Id"));
    }

    @Override
    public void success() 
    {
        onInitialized(null, 10);
    }

    @Override
    public void fail(int code, String message) 
    {
        // The numeric code is dropped; only the message reaches onInitialized.
        onInitialized(message, 10);
    }
}
