package com.velvovik.adapters;

import com.velvovik.adapters.vungle.VungleBiddingAdapter;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkResult;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import org.json.JSONException;

import app.ads.core.AdSize;

/**
 * Mediation adapter for Liftoff Monetize (Vungle), which takes part through server-side bidding
 * only. The unit settings hold the app id ("appId"), the placement ("Id"), the publisher id
 * ("publisherId") and the bid endpoint ("endPointId"). Bit 8 of the format asks for native.
 */
public final class LiftoffMonetizeAdapter extends NetworkAdapter implements InitializationListener {

    public LiftoffMonetizeAdapter() {
        // The network is registered under the name "Vungle".
        super("Vungle");
    }

    /**
     * Bidding asks the started SDK for its token and no waterfall starts it, so it starts with the
     * manager.
     */
    @Override
    public boolean isEarlyInit() {
        return true;
    }

    @Override
    public String getAdapterVersion() {
        return "7.4.2.0";
    }

    @Override
    public String getRequiredVersion() {
        return "7.4.2";
    }

    @Override
    public String getVersionAndVerify() {
        return VungleAds.Companion.getSdkVersion();
    }

    @Override
    public boolean isInitialized() {
        return VungleAds.Companion.isInitialized();
    }

    @Override
    public void initMain() {
        // This adapter is the listener, so the outcome arrives in onSuccess or onError.
        VungleAds.Companion.init(getContextService().getContext(), getAppID(), this);
    }

    @Override
    public void prepareSettings(NetworkInfo info) throws JSONException {
        if (getAppID().length() == 0) {
            // The first unit with a non-empty "appId" sets it; later ones do not change it.
            setAppID(info.fetchResult().optString("appId"));
        }
    }

    @Override
    public BiddingUnit initBidding(int formatType, NetworkInfo info, AdSize size) throws JSONException {
        NetworkResult settings = info.fetchResult();
        // optString turns missing keys into empty strings, not exceptions. The app id is the
        // shared one from prepareSettings, not this unit's own. The size is not used.
        return new VungleBiddingAdapter(formatType, info, settings.optString("Id"), getAppID(),
                settings.optString("publisherId"), settings.optString("endPointId"));
    }

    @Override
    public void onSuccess() {
        onInitialized(null, 10);
    }

    @Override
    public void onError(VungleError error) {
        // Only the error's message is passed on.
        onInitialized(error.getErrorMessage(), 10);
    }
}
