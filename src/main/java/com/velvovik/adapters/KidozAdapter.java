/*
 * Connects Kidoz to mediation without bidding. prepareSettings stores the publisher id and token
 * from one unit's settings. initMain hands both to Kidoz.initialize with this adapter as listener,
 * and onInitSuccess or onInitError relay the outcome to onInitialized. The three agent factories
 * read no settings, so every unit of a format gets an identical agent.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.kidoz.KidozBannerAdapter;
import com.velvovik.adapters.kidoz.KidozInterstitialAdapter;
import com.velvovik.adapters.kidoz.KidozRewardedAdapter;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkResult;
import com.velvovik.mediation.ViewAdAgent;
import com.kidoz.sdk.api.Kidoz;
import com.kidoz.sdk.api.interfaces.KidozInitializationListener;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Mediation adapter for Kidoz; the SDK is started with the publisher id ("appId") and token of the
 * settings, and its agents need no unit id.
 */
public final class KidozAdapter extends NetworkAdapter implements KidozInitializationListener
{
    /**
     * Held for initMain; it starts empty and is set only together with the app id.
     */
    private String token = "";

    public KidozAdapter() 
    {
        super("Kidoz");
    }

    @Override
    public KClass<?> getNetworkClass() 
    {
        return Reflection.getOrCreateKotlinClass(Kidoz.class);
    }

    @Override
    public String getAdapterVersion() 
    {
        return "9.1.2.0";
    }

    @Override
    public String getRequiredVersion() 
    {
        return "9.1.2";
    }

    @Override
    public String getVersionAndVerify() 
    {
        return Kidoz.getSDKVersion();
    }

    @Override
    public int supportBidding() 
    {
        return 0;
    }

    @Override
    public boolean isInitialized() 
    {
        return Kidoz.isInitialised();
    }

    @Override
    public void initMain() 
    {
        // Both the app id and the token stay empty unless prepareSettings ran first with a unit
        // that had them.
        Kidoz.initialize(getContextService().getContext(), getAppID(), token, this);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // Both values are taken from the same unit, so the id and the token never come from
        // different units.
        if (getAppID().length() == 0) 
        {
            NetworkResult settings = info.fetchResult();
            setAppID(settings.optString("appId"));
            token = settings.optString("token");
        }
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) 
    {
        // info and size are not read, so no unit id reaches the agent.
        return new KidozBannerAdapter();
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) 
    {
        return new KidozInterstitialAdapter();
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) 
    {
        return new KidozRewardedAdapter();
    }

    @Override
    public void onInitSuccess() 
    {
        // Success reports a null message.
        onInitialized(null, 10);
    }

    @Override
    public void onInitError(String error) 
    {
        // Kidoz's error text is passed on as the message.
        onInitialized(error, 10);
    }
}
