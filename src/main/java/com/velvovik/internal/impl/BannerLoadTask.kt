/*
 * Main-thread step that finishes a banner state change. It first detaches any replaced presenter.
 * On an error it either restarts loading or reports the error to adListener. Otherwise it installs
 * fallbackAd, or the banner's current presenter, through BannerAdView.onAdReady.
 */
package com.velvovik.internal.impl

import com.velvovik.internal.content.BannerPresenter
import app.ads.core.sdk.BannerView

internal class BannerLoadTask(
    private val banner: BannerAdView,
    private val loadedAd: BannerPresenter? = null,
    private val error: app.ads.core.AdStatusCode? = null,
    private val loadNext: Boolean = false,
    private val fallbackAd: BannerPresenter? = null
) : Runnable {

    override fun run() {
        loadedAd?.detach(banner)

        if (error != null) {
            if (loadNext) {
                banner.loadNextAd()
            } else {
                banner.adListener?.onLoaded(banner as BannerView, error)
            }
            return
        }

        val fallback = fallbackAd ?: BannerAdView.getCurrentAd(banner)
        if (fallback != null) {
            BannerAdView.onAdReady(banner, fallback)
        }
    }
}
