/*
 * Stand-in for the Vungle SDK's banner view: it loads through a BaseAd of its own and, once
 * attached to a window, reports its impression and a click.
 */
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBannerView extends FrameLayout {
    private final BaseAd ad;
    private BannerAdListener listener;

    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        ad = new BaseAd(context, placementId) {
        };
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
        ad.setAdListener(listener);
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ad.main.post(() -> {
            if (listener == null) return;
            listener.onAdImpression(ad);
            listener.onAdClicked(ad);
        });
    }

    /**
     * Empty here; the real call tears down the banner.
     */
    public void finishAd() {
    }
}
