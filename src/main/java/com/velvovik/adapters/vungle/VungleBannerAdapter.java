/*
 * Wraps a Vungle banner view as a view-based mediation agent and forwards the SDK's banner
 * callbacks to the agent's lifecycle. onCleanup() picks a size from getSizeCode(), builds the view
 * with this adapter as its listener, starts loading the bid markup and stores the view in the
 * field that getView() returns. Load and play failures both go through the shared load-error
 * mapping. On disposal the view is passed to detachTarget, which unhooks the listener and finishes
 * the ad.
 */
package com.velvovik.adapters.vungle;

import com.velvovik.mediation.ViewAdAgent;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

/**
 * Banner adapter. The view is created in onCleanup() and kept until onDispose() hands it to
 * detachTargetLater and drops the reference.
 */
public final class VungleBannerAdapter
        extends ViewAdAgent
        implements BannerAdListener {
    private final String adMarkup;
    private VungleBannerView banner;

    @Override
    public VungleBannerView getView() {
        return banner;
    }

    public void setBanner(VungleBannerView bannerView) {
        banner = bannerView;
    }

    public VungleBannerAdapter(String id, String markup) {
        super(id);
        adMarkup = markup;

        setShown(true);
    }

    @Override
    protected void detachTarget(Object target) {
        // Targets of any other type are ignored; the listener is cleared before finishAd() so the
        // view no longer references this adapter.
        if (target instanceof VungleBannerView) {
            VungleBannerView bannerView = (VungleBannerView) target;

            bannerView.setAdListener(null);
            bannerView.finishAd();
        }
    }

    @Override
    protected void onCleanup() {
        VungleAdSize bannerSize;
        // A getSizeCode() value of 2 selects MREC and 1 selects leaderboard; any other value falls
        // back to the standard banner.
        switch (getSizeCode()) {
            case 2:
                bannerSize = VungleAdSize.MREC;
                break;
            case 1:
                bannerSize = VungleAdSize.BANNER_LEADERBOARD;
                break;
            default:
                bannerSize = VungleAdSize.BANNER;
                break;
        }

        VungleBannerView bannerView = new VungleBannerView(findContext(), getPlacementId(), bannerSize);
        bannerView.setAdListener(this);
        bannerView.setLayoutParams(createFixedLayoutParams());
        // setBanner runs right after loading starts, so getView() already returns the view before
        // onAdLoaded fires.
        bannerView.load(adMarkup);
        setBanner(bannerView);
    }

    @Override
    public void startRequest() {
        // This only schedules destruction; no view is built in this method.
        scheduleDestroy();
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        onAdClicked();
    }

    @Override
    public void onAdEnd(BaseAd ad) {
    }

    @Override
    public void onAdFailedToLoad(BaseAd ad, VungleError exception) {
        VungleErrors.handleLoadError(this, exception);
    }

    @Override
    public void onAdFailedToPlay(BaseAd ad, VungleError exception) {
        // Play failures reuse the load-error mapping rather than VungleErrors.handlePlayError.
        onAdFailedToLoad(ad, exception);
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
        // The creative id is recorded before onAdLoaded() reports readiness.
        setCreativeId(ad.getCreativeId());
        onAdLoaded();
    }

    @Override
    public void onAdStart(BaseAd ad) {

    }

    @Override
    public void onDispose() {
        super.onDispose();
        // getView() must be read before setBanner(null) clears the reference.
        detachTargetLater(getView());
        setBanner(null);
    }
}
