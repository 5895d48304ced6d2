/*
 * Connects InMobiSdk to the mediation layer. initMain uses the account id that prepareSettings
 * stored, so settings must be prepared before initMain runs. initMain passes this adapter as the
 * listener, so the SDK's result comes back through onInitializationComplete. getVerifyError
 * reports an empty account id. Banner, interstitial and rewarded agents are all built from the
 * unit's numeric "Id", and the last two share InMobiInterstitialAdapter.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.inmobi.InMobiBannerAdapter;
import com.velvovik.adapters.inmobi.InMobiBidding;
import com.velvovik.adapters.inmobi.InMobiInterstitialAdapter;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkResult;
import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Mediation adapter for InMobi; it also receives the SDK's initialization result. The account id
 * comes from the settings' "accountId", each unit's placement from "Id"; a unit whose settings
 * say "bidding" takes part in bidding instead of the waterfall.
 */
public final class InMobiAdapter extends NetworkAdapter implements SdkInitializationListener
{
    public InMobiAdapter() 
    {
        super("InMobi");
    }

    @Override
    public KClass<?> getNetworkClass() 
    {
        // Reported as a Kotlin KClass for InMobiBanner, a type from the InMobi SDK itself.
        return Reflection.getOrCreateKotlinClass(InMobiBanner.class);
    }

    @Override
    public String getAdapterVersion() 
    {
        return "10.7.8.0";
    }

    @Override
    public String getRequiredVersion() 
    {
        return "10.7.8";
    }

    @Override
    public String getVerifyError() 
    {
        // Null means no error; the message is returned only while no account id has been stored.
        return getAppID().length() == 0 ? "Account Id is empty" : null;
    }

    @Override
    public String getVersionAndVerify() 
    {
        // The version comes from the linked SDK at run time, so it can differ from the required
        // version string above.
        return InMobiSdk.getVersion();
    }

    @Override
    public boolean isInitialized() 
    {
        return InMobiSdk.isSDKInitialized();
    }

    @Override
    public void initMain() 
    {
        // The result arrives later in onInitializationComplete, not from this call.
        InMobiSdk.init(getContextService().getContext(), getAppID(), this);
    }

    @Override
    public void onInitializationComplete(Error error) 
    {
        // A null error means success and becomes a null message; otherwise the error's message is
        // forwarded.
        onInitialized(error != null ? error.getMessage() : null, 10);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // Once a non-empty account id is stored, later units cannot change it.
        if (getAppID().length() == 0) 
        {
            setAppID(info.fetchResult().optString("accountId"));
        }
    }

    @Override
    public BiddingUnit initBidding(int formatType, NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        NetworkResult settings = info.fetchResult();
        // Bit 8 (the native retry unit) has no InMobi agent.
        if ((formatType & 8) != 0 || !settings.optBoolean("bidding")) 
        {
            // A null return means the unit gets no bidder. For example, formatType 9 has bit 8 set
            // and returns null whatever the settings say. A unit whose settings lack a true
            // "bidding" also returns null.
            return null;
        }
        // The placement "Id" is read as a long, the same key the waterfall factories below use.
        return new InMobiBidding(formatType, info, settings.getLong("Id"));
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // The second constructor argument is null here and in both fullscreen factories.
        return new InMobiBannerAdapter(info.fetchResult().getLong("Id"), null);
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        return new InMobiInterstitialAdapter(info.fetchResult().getLong("Id"), null);
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // Rewarded reuses the interstitial agent class with the same arguments, so nothing here
        // tells the two formats apart.
        return new InMobiInterstitialAdapter(info.fetchResult().getLong("Id"), null);
    }
}
