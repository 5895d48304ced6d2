/*
 * Adapts the DraraTix SDK to the mediation framework. prepareSettings fills in the app id from the
 * fetched network result when none is set, and getVerifyError then rejects an empty id or an OS
 * below API 28. initMain applies debug and privacy state and then starts SDK initialization, with
 * this object as the listener; onInitialized passes the outcome to the base class. Banner,
 * interstitial and rewarded requests become DraraTix agents built from ids read from the same
 * fetched result. Consent status is worked out again from the per-network consent and opt-out
 * flags on every privacy change.
 */
package com.velvovik.adapters;

import android.content.Context;
import android.os.Build;

import com.velvovik.adapters.draratix.DraraTixBannerAdapter;
import com.velvovik.adapters.draratix.DraraTixPlacementAdapter;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkResult;
import com.velvovik.mediation.PrivacySettings;
import com.velvovik.mediation.ViewAdAgent;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.core.DraraTixState;
import com.draratix.android.sdk.core.InitResult;
import com.draratix.android.sdk.placement.PlacementType;
import com.draratix.android.sdk.utility.DraraTixLog;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Mediation adapter for DraraTix; it also serves as the listener that receives the SDK's
 * initialization result.
 */
public final class DraraTixAdapter extends NetworkAdapter implements DraraTixIf.DraraTixInitializationListener
{
    public DraraTixAdapter() 
    {
        // "DraraTix" is also the key used below for the consent, opt-out and age-restriction
        // lookups.
        super("DraraTix");
    }

    @Override
    public KClass<?> getNetworkClass() 
    {
        // The class is resolved from an SDK activity class literal, so this method needs that SDK
        // class at runtime.
        return Reflection.getOrCreateKotlinClass(DraraTixRequiredInformationActivity.class);
    }

    @Override
    public String getAdapterVersion() 
    {
        return "6.4.2.0";
    }

    @Override
    public String getRequiredVersion() 
    {
        return "6.4.2";
    }

    @Override
    public String getVerifyError() 
    {
        // The empty-id check comes first, so a device below API 28 with no app id reports only the
        // id error.
        if (getAppID().length() == 0) 
        {
            return "App Id is empty";
        }
        if (Build.VERSION.SDK_INT < 28) 
        {
            return "DraraTix requires Android OS version API 28 or newer";
        }
        return null;
    }

    @Override
    public String getVersionAndVerify() throws IllegalAccessException, NoSuchFieldException 
    {
        // Reads the SDK version by class and field name through getConstValue, not through a
        // compile-time reference.
        return getConstValue("com.draratix.android.sdk.utility.DraraTixProperties", "version");
    }

    @Override
    public int supportBidding() 
    {
        return 0;
    }

    @Override
    public boolean isInitialized() 
    {
        // Only INITIALIZATION_COMPLETE counts, so any other state, such as one still in progress,
        // gives false.
        return DraraTix.INSTANCE.getInitializationState() == DraraTixState.INITIALIZATION_COMPLETE;
    }

    @Override
    public void initMain() 
    {
        Context ctx = getContextService().getContext();
        // Debug logging and consent are pushed before initialize, so the SDK starts with them
        // already set.
        onDebugModeChanged(getSettings().getDebugMode());
        onUserPrivacyChanged(getPrivacySettings());
        // The mediation provider is set before initialize, together with the framework SDK version
        // and this adapter's version.
        DraraTix.INSTANCE.setMediationProvider("cas_ai", app.ads.core.sdk.AdsConfig.getSdkVersion(), getAdapterVersion());
        // The result comes back through onInitialized(InitResult), because this adapter is the
        // listener.
        DraraTix.INSTANCE.initialize(ctx, getAppID(), this);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        // An id that is already set wins over the fetched "appId"; optString gives an empty string
        // for a missing key, which leaves the id empty for getVerifyError to report.
        if (getAppID().length() == 0) 
        {
            String appId = info.fetchResult().optString("appId");
            Intrinsics.checkNotNullExpressionValue(appId, "info.fetchResult().optString(\"appId\")");
            setAppID(appId);
        }
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(size, "size");
        // Heights below 50 go to the base implementation; for example, height 50 reads "Id", 249
        // still reads "Id", and 250 reads "IdMREC".
        if (size.getHeight() < 50) 
        {
            return super.initBanner(info, size);
        }
        NetworkResult settings = info.fetchResult();
        if (size.getHeight() > 249) 
        {
            return new DraraTixBannerAdapter(settings.readBannerId("IdMREC"));
        }
        return new DraraTixBannerAdapter(settings.readBannerId("Id"));
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        return new DraraTixPlacementAdapter(info.fetchResult().readInterstitialId("Id"), PlacementType.INTERSTITIAL);
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) throws JSONException 
    {
        Intrinsics.checkNotNullParameter(info, "info");
        return new DraraTixPlacementAdapter(info.fetchResult().readRewardedId("Id"), PlacementType.REWARDED);
    }

    @Override
    public void onInitialized(InitResult initResult) 
    {
        Intrinsics.checkNotNullParameter(initResult, "initResult");
        String errorMessage = null;
        // On success the privacy settings are applied a second time; on failure only the SDK's
        // message is kept.
        if (initResult.isSuccess()) 
        {
            onUserPrivacyChanged(getPrivacySettings());
        } else
        {
            errorMessage = initResult.getMessage();
        }
        // The base overload gets null after a success and the SDK's message after a failure.
        onInitialized(errorMessage, 10);
    }

    @Override
    public void onDebugModeChanged(boolean enabled) 
    {
        DraraTixLog.enableDebugLogs(enabled);
    }

    // Consent is given only with explicit consent and no opt-out
    private final ConsentStatus computeConsentStatus() 
    {
        Boolean consent = getPrivacySettings().getConsent("DraraTix");
        Boolean optOut = getPrivacySettings().getOptOut("DraraTix");
        // Worked cases: optOut TRUE or consent FALSE gives CONSENT_DECLINED; consent TRUE with
        // optOut null or FALSE gives CONSENT_GIVEN; consent null with optOut null gives
        // CONSENT_STATUS_UNKNOWN.
        if ((optOut != null && !Intrinsics.areEqual(optOut, Boolean.FALSE)) || !Intrinsics.areEqual(consent, Boolean.TRUE)) 
        {
            return (Intrinsics.areEqual(optOut, Boolean.TRUE) || Intrinsics.areEqual(consent, Boolean.FALSE)) ? ConsentStatus.CONSENT_DECLINED : ConsentStatus.CONSENT_STATUS_UNKNOWN;
        }
        return ConsentStatus.CONSENT_GIVEN;
    }

    @Override
    public void onUserPrivacyChanged(PrivacySettings privacy) 
    {
        Intrinsics.checkNotNullParameter(privacy, "privacy");
        // computeConsentStatus reads getPrivacySettings() itself, not the privacy argument passed
        // in here.
        DraraTix.INSTANCE.setConsentStatus(computeConsentStatus());
        Boolean ageRestricted = privacy.getAgeRestricted("DraraTix");
        // A null age restriction makes no call, so the SDK's current age setting stays unchanged.
        if (ageRestricted != null) 
        {
            DraraTix.INSTANCE.setAgeRestrictedUser(ageRestricted.booleanValue());
        }
    }
}
