/*
 * Base agent for full-screen LevelPlay ads that implements both the interstitial listener and the
 * manual rewarded-video listener, so one object receives either callback set and maps it to
 * mediation events. Subclasses start loads and shows. This class stores the AdInfo from ready and
 * opened callbacks, reports loaded, shown, clicked, rewarded and closed, and removes the
 * impression listener once a show ends by closing or failing. Instance id and network name set
 * through AdInfoHolder drive getIdentifier and getNetwork.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.MediationAgent;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.unity3d.mediation.LevelPlayAdInfo;

import kotlin.jvm.internal.Intrinsics;

public abstract class LevelPlayFullscreenAgent extends MediationAgent
        implements LevelPlayRewardedVideoManualListener, LevelPlayInterstitialListener,
        AdInfoHolder, ImpressionDataListener {

    private String instanceId;
    private String networkName;
    private AdInfo adInfo;
    private LevelPlayAdInfo levelPlayInfo;

    public LevelPlayFullscreenAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
        setShown(true);
    }

    @Override
    public String getIdentifier() {
        // Until an instance id is set, the base identifier is used, and the network likewise
        // defaults to the SDK's own name.
        final String id = getInstanceId();
        return id != null ? id : super.getIdentifier();
    }

    @Override
    public String getNetwork() {
        final String name = getNetworkName();
        return name != null ? name : "IronSource";
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    @Override
    public void setInstanceId(String value) {
        this.instanceId = value;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    @Override
    public void setNetworkName(String value) {
        this.networkName = value;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public LevelPlayAdInfo getLevelPlayAdInfo() {
        return levelPlayInfo;
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Clearing the info and ids returns the identifier and network to their defaults.
        setAdInfo(null);
        setInstanceId(null);
        setNetworkName(null);
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        setAdInfo(adInfo);
        onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        IronSourceHelper.handleLoadError(this, error);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        // Info from the open callback replaces the info stored at load.
        setAdInfo(adInfo);
        onAdShown();
    }

    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        // The impression listener is removed here and on close, so it stays registered only for
        // the span of one show.
        IronSource.removeImpressionDataListener(this);
        showError(new Exception(error != null ? error.getErrorMessage() : null));
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        onAdClicked();
    }

    /**
     * The interstitial and rewarded click overloads both report the same click.
     */
    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
        onAdClicked();
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        releaseContent();
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        IronSource.removeImpressionDataListener(this);
        onAdClosed();
    }

    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        Intrinsics.checkNotNullParameter(impressionData, "impressionData");
        IronSourceHelper.trackImpression(this, impressionData);
    }

}
