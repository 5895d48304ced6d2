// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.draratix.android.sdk.placement.DraraTixLoadAdListener;

/** A banner: a load answers on the main looper; on screen it reports its impression, a tap its click. */
public class DraraTixBannerView extends View {
    private DraraTixBannerListener listener;
    private boolean loaded;

    public DraraTixBannerView(Context context, AttributeSet attrs, String placementName, DraraTixBannerSize size) {
        super(context, attrs);
    }

    public void setListener(DraraTixBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(DraraTixLoadAdListener loadListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            loadListener.onAdLoaded(loaded);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onAdImpression(this);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) listener.onAdClicked(this);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
