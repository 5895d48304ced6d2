/*
 * Connects the Unity Ads SDK to the mediation layer. prepareSettings fills the app id from a
 * unit's settings, and initMain then starts the SDK with that id. The SDK reports back through the
 * two initialization callbacks, which forward to onInitialized. Banner, interstitial and rewarded
 * agents are each built from the placement under the unit's "Id" key.
 */
package com.velvovik.adapters;

import com.velvovik.adapters.unity.UnityBannerAdapter;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.ViewAdAgent;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONException;

import app.ads.core.AdSize;

/**
 * Mediation adapter for Unity Ads (waterfall only); it also receives the SDK's initialization
 * result. The unit settings hold the game id ("appId") and the placement ("Id").
 */
public final class UnityAdsAdapter extends NetworkAdapter implements IUnityAdsInitializationListener {

    public UnityAdsAdapter() {
        super("Unity");
    }

    @Override
    public String getAdapterVersion() {
        return "4.12.4.0";
    }

    @Override
    public String getRequiredVersion() {
        return "4.12.4";
    }

    @Override
    public String getVersionAndVerify() {
        return UnityAds.getVersion();
    }

    @Override
    public int supportBidding() {
        // Returning 0 declares no bidding support, so this network only takes part in the
        // waterfall.
        return 0;
    }

    @Override
    public boolean isInitialized() {
        return UnityAds.isInitialized();
    }

    @Override
    public void initMain() {
        // The demo flag goes in as the SDK's test-mode argument, and this object is the listener,
        // so the outcome arrives in onInitializationComplete or onInitializationFailed.
        UnityAds.initialize(getContextService().getContext(), getAppID(), isDemoAdMode(), this);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException {
        // An id already set is kept. A missing "appId" key gives an empty string, so the id stays
        // empty and a later call can still fill it.
        if (getAppID().length() == 0) {
            setAppID(info.fetchResult().optString("appId"));
        }
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) throws JSONException {
        return new UnityBannerAdapter(info.fetchResult().optString("Id"));
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) throws JSONException {
        // Interstitial and rewarded use the same per-placement agent class, which shares this
        // class's simple name, so it is written out in full.
        return new com.velvovik.adapters.unity.UnityAdsAdapter(info.fetchResult().optString("Id"));
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) throws JSONException {
        return new com.velvovik.adapters.unity.UnityAdsAdapter(info.fetchResult().optString("Id"));
    }

    @Override
    public void onInitializationComplete() {
        // Success passes a null message, which is how it differs from the failure path below.
        onInitialized(null, 10);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // Only the SDK's message reaches onInitialized; the error kind is dropped, and the second
        // argument matches the success path.
        onInitialized(message, 10);
    }
}
