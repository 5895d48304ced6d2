/*
 * Connects the Mintegral SDK to mediation through bidding alone. prepareSettings takes "appId" and
 * "appKey" from one unit. initMain builds the SDK's configuration map from both values and starts
 * the SDK with this adapter as listener, whose onInitSuccess or onInitFail reach onInitialized.
 * initBidding builds a MintegralBidder for each unit, with a banner size taken from the requested
 * AdSize.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.mintegral.MintegralBidder;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkResult;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Mediation adapter for Mintegral, which serves by bidding only: each unit ("placementId" and
 * "Id") gets a bidder whose agents load the won bid's token.
 */
public final class MintegralAdapter extends NetworkAdapter implements SDKInitStatusListener
{
    /**
     * Paired with the app id in the configuration map; set only alongside it in prepareSettings.
     */
    private String appKey = "";

    public MintegralAdapter() 
    {
        super("Mintegral");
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
        return Reflection.getOrCreateKotlinClass(MBridgeSDK.class);
    }

    @Override
    public String getAdapterVersion() 
    {
        return "16.8.81.0";
    }

    @Override
    public String getRequiredVersion() 
    {
        return "16.8.81";
    }

    @Override
    public String getVersionAndVerify() throws IllegalAccessException, NoSuchFieldException 
    {
        // The version constant is looked up by class and field name, and a missing field surfaces
        // as the declared NoSuchFieldException.
        return getConstValue("com.mbridge.msdk.out.MBConfiguration", "SDK_VERSION");
    }

    @Override
    public boolean isInitialized() 
    {
        // Queries the SDK object the factory returns, as initMain does.
        return MBridgeSDKFactory.getMBridgeSDK().isInitialized();
    }

    @Override
    public void initMain() 
    {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // Both values come from prepareSettings; before it runs they are the empty defaults.
        sdk.init(sdk.getMBConfigurationMap(getAppID(), appKey), getContextService().getContext(), this);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        if (getAppID().length() == 0) 
        {
            NetworkResult settings = info.fetchResult();
            setAppID(settings.optString("appId"));
            // appKey is set only together with the app id, so both come from the same unit.
            appKey = settings.optString("appKey");
        }
    }

    @Override
    public BiddingUnit initBidding(int formatType, NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        NetworkResult settings = info.fetchResult();
        // "placementId" is read with optString, while "Id" is read with getString and may throw.
        MBridgeIds ids = new MBridgeIds(settings.optString("placementId"), settings.getString("Id"));
        // Bit 8 asks for native, which the bidder makes when it has no banner size.
        BannerSize bannerSize = null;
        // For example, formatType 1 with a 320x50 AdSize gives a developer-set 320x50 BannerSize,
        // while formatType 9 or a null size leaves it null.
        if ((formatType & 8) == 0 && size != null) 
        {
            // AdSize's width and height are passed on unconverted.
            bannerSize = new BannerSize(BannerSize.DEV_SET_TYPE, size.getWidth(), size.getHeight());
        }
        return new MintegralBidder(formatType, info, ids, bannerSize);
    }

    @Override
    public void onInitSuccess() 
    {
        onInitialized(null, 10);
    }

    @Override
    public void onInitFail(String error) 
    {
        // Failure forwards the SDK's message; success passes null.
        onInitialized(error, 10);
    }
}
