package com.velvovik.adapters.vungle;

import android.app.Activity;
import android.content.Context;

import com.velvovik.mediation.i;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleError;

/**
 * Fullscreen adapter. VungleRewardedAdapter reuses its readiness, show and cleanup logic by
 * storing its ad through setInterstitial.
 */
public class VungleInterstitialAdapter
        extends i
        implements BaseAdListener {

    private final String placementId;

    protected final String getPlacementId() {
        return placementId;
    }

    private BaseFullscreenAd interstitial;

    protected final void setInterstitial(BaseFullscreenAd ad) {
        interstitial = ad;
    }

    public VungleInterstitialAdapter(String id, String placement) {
        super(id);
        placementId = placement;

        s0(true);
    }

    @Override
    public boolean W() {
        // Not ready until an ad object exists, whatever the base reports; q() clears it again.
        return super.W() && interstitial != null;
    }

    @Override
    public void m0() {
        // The application context is passed to the SDK, not the context T() returns.
        Context context = T().getApplicationContext();
        InterstitialAd interstitialAd = new InterstitialAd(context, z(), new AdConfig());
        interstitialAd.setAdListener(this);
        interstitialAd.load(getPlacementId());

        interstitial = interstitialAd;
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        onAdClicked();
    }

    @Override
    public void onAdEnd(BaseAd ad) {
        onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(BaseAd ad, VungleError exception) {
        VungleErrors.handleLoadError(this, exception);
    }

    @Override
    public void onAdFailedToPlay(BaseAd ad, VungleError exception) {
        // Unlike banner and native, play failures go through the separate play-error mapping.
        VungleErrors.handlePlayError(this, exception);
    }

    @Override
    public void onAdImpression(BaseAd ad) {
        i0();
    }

    @Override
    public void onAdLeftApplication(BaseAd ad) {
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        I(ad.getCreativeId());
        onAdLoaded();
    }

    @Override
    public void onAdStart(BaseAd ad) {
        onAdShown();
    }

    @Override
    public void q() {
        super.q();
        interstitial = null;
    }

    @Override
    public void t0(Activity activity) {
        BaseFullscreenAd ad = interstitial;
        // When no ad is held, h0() is called instead of playing.
        if (ad == null) {
            h0();
        } else {
            ad.play(activity);
        }
    }
}
