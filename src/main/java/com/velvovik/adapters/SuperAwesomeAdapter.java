/*
 * Connects SuperAwesome to mediation as a waterfall-only network. initMain starts AwesomeAds with
 * the Application and the settings' debug mode. It reports success right away, since no callback
 * is passed to init. Each agent factory reads the unit's integer "Id". Banners get
 * SuperAwesomeBanner, while interstitial and rewarded both get SuperAwesomeFullscreenAd, told
 * apart by two boolean flags.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.awesome.SuperAwesomeBanner;
import com.velvovik.adapters.awesome.SuperAwesomeFullscreenAd;
import com.velvovik.mediation.AdInitException;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.ViewAdAgent;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import tv.superawesome.sdk.publisher.AwesomeAds;
import tv.superawesome.sdk.publisher.SABannerAd;

/**
 * Mediation adapter for SuperAwesome; each unit's settings hold its placement under "Id".
 */
public final class SuperAwesomeAdapter extends NetworkAdapter
{
    public SuperAwesomeAdapter() 
    {
        super("SuperAwesome");
    }

    @Override
    public KClass<?> getNetworkClass() 
    {
        return Reflection.getOrCreateKotlinClass(SABannerAd.class);
    }

    @Override
    public String getAdapterVersion() 
    {
        return "9.4.0.0";
    }

    @Override
    public String getRequiredVersion() 
    {
        return "9.4.0";
    }

    @Override
    public String getVersionAndVerify() 
    {
        return AwesomeAds.getVersion();
    }

    @Override
    public int supportBidding() 
    {
        return 0;
    }

    @Override
    public boolean isInitialized() 
    {
        return AwesomeAds.isInitialised();
    }

    @Override
    public void initMain() 
    {
        // Takes the Application rather than a plain Context, and needs no app id, which is why
        // this adapter overrides no prepareSettings.
        AwesomeAds.init(getContextService().getApplication(), getSettings().getDebugMode());
        // Reported as soon as init returns, always with a null message.
        onInitialized(null, 10);
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // "Id" must be an integer; getInt may throw the declared JSONException.
        return new SuperAwesomeBanner(info.fetchResult().getInt("Id"));
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) throws AdInitException, JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // Interstitial passes false for both flags, while the rewarded factory below passes true
        // for both.
        return new SuperAwesomeFullscreenAd(info.fetchResult().getInt("Id"), false, false);
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) throws AdInitException, JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // The reward is given when the video reaches its end.
        return new SuperAwesomeFullscreenAd(info.fetchResult().getInt("Id"), true, true);
    }
}
