// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.banner;

public interface DraraTixBannerListener {
    void onAdImpression(DraraTixBannerView view);

    void onAdLeftApplication(DraraTixBannerView view);

    void onAdClicked(DraraTixBannerView view);

    void onAdOpened(DraraTixBannerView view);

    void onAdClosed(DraraTixBannerView view);
}
