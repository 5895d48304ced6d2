/*
 * Loads a Vungle fullscreen ad from bid markup and plays it once an activity is attached.
 * startRequest() creates the ad with this adapter as its listener and stores it. SDK callbacks
 * become the agent's loaded, shown, clicked, closed and failure events. onDispose() drops the
 * stored ad so isCached() turns false. VungleRewardedAdapter reuses this flow and only swaps the
 * ad object through setInterstitial.
 */
package com.velvovik.adapters.vungle;

import android.app.Activity;
import android.content.Context;

import com.velvovik.mediation.MediationAgent;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleError;

public class VungleInterstitialAdapter
        extends MediationAgent
        implements BaseAdListener {

    private final String adMarkup;

    protected final String getAdMarkup() {
        return adMarkup;
    }

    private BaseFullscreenAd interstitial;

    /**
     * Lets subclasses store a different fullscreen ad type while readiness, show and disposal
     * logic stay in this class.
     */
    protected final void setInterstitial(BaseFullscreenAd ad) {
        interstitial = ad;
    }

    public VungleInterstitialAdapter(String id, String markup) {
        super(id);
        adMarkup = markup;

        setShown(true);
    }

    @Override
    public boolean isCached() {
        // Not ready until an ad object exists, whatever the base reports; onDispose() clears it again.
        return super.isCached() && interstitial != null;
    }

    @Override
    public void startRequest() {
        // The application context is passed to the SDK, not the context findContext() returns.
        Context context = findContext().getApplicationContext();
        InterstitialAd interstitialAd = new InterstitialAd(context, getPlacementId(), new AdConfig());
        interstitialAd.setAdListener(this);
        interstitialAd.load(getAdMarkup());

        // The ad is stored right after loading starts, before onAdLoaded, so readiness still
        // depends on the base state in isCached().
        interstitial = interstitialAd;
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        onAdClicked();
    }

    @Override
    public void onAdEnd(BaseAd ad) {
        // The ad ending maps to closed, while onAdStart maps to shown.
        onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(BaseAd ad, VungleError exception) {
        VungleErrors.handleLoadError(this, exception);
    }

    @Override
    public void onAdFailedToPlay(BaseAd ad, VungleError exception) {
        // Unlike the banner adapter, play failures here use the playback mapping and report
        // through showError.
        VungleErrors.handlePlayError(this, exception);
    }

    @Override
    public void onAdImpression(BaseAd ad) {
        trackContentStart();
    }

    @Override
    public void onAdLeftApplication(BaseAd ad) {
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        setCreativeId(ad.getCreativeId());
        onAdLoaded();
    }

    @Override
    public void onAdStart(BaseAd ad) {
        onAdShown();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        interstitial = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        BaseFullscreenAd ad = interstitial;
        // When no ad is held, showNotReady() is called instead of playing.
        if (ad == null) {
            showNotReady();
        } else {
            ad.play(activity);
        }
    }
}
