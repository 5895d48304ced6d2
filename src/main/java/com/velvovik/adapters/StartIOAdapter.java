package com.velvovik.adapters;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.json.JSONException;

import mediation.startapp.StartAppAdAdapter;

/**
 * Mediation adapter for Start.io: interstitial and rewarded ads from a waterfall. The unit
 * settings hold the app id ("appId") and the ad tag ("Id").
 */
public final class StartIOAdapter extends NetworkAdapter {

    public StartIOAdapter() {
        super("StartIO");
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.0.0";
    }

    @Override
    public String getRequiredVersion() {
        return "5.1.0";
    }

    @Override
    public String getVersionAndVerify() {
        return StartAppSDK.getVersion();
    }

    @Override
    public int supportBidding() {
        // Returns 0, as Kidoz and SuperAwesome do; this class overrides no initBidding.
        return 0;
    }

    @Override
    public void initMain() {
        // The SDK starts synchronously; its own ads on app start are turned off.
        StartAppSDK.init(getContextService().getContext(), getAppID(), false);
        // Reported right after init returns, always with no error.
        onInitialized(null, 10);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException {
        if (getAppID().length() == 0) {
            setAppID(info.fetchResult().optString("appId"));
        }
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) throws JSONException {
        // optString makes a missing "Id" an empty tag rather than an exception.
        return new StartAppAdAdapter(StartAppAd.AdMode.AUTOMATIC, info.fetchResult().optString("Id"));
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) throws JSONException {
        // Same agent class as interstitial; only the ad mode differs.
        return new StartAppAdAdapter(StartAppAd.AdMode.REWARDED_VIDEO, info.fetchResult().optString("Id"));
    }
}
