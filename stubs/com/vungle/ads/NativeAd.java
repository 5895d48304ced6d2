/*
 * Stand-in for the Vungle SDK's native ad: fixed assets; registering the views reports the
 * impression and a click on the main looper.
 */
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Collection;

public final class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdOptionsPosition(int position) {
    }

    /**
     * Fixed in this stub, unlike Vungle, which gives the loaded ad's title.
     */
    public String getAdTitle() {
        return "Title";
    }

    public String getAdBodyText() {
        return "Body";
    }

    public String getAdCallToActionText() {
        return "Install";
    }

    public String getAdSponsoredText() {
        return "";
    }

    public String getAppIcon() {
        return "";
    }

    public Double getAdStarRating() {
        return 4.5;
    }

    public boolean canPlayAd() {
        return getCreativeId() != null;
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconView, Collection<View> clickableViews) {
        // Clicks come unasked here; Vungle reports them only on a tap.
        main.post(() -> {
            if (listener == null) return;
            listener.onAdImpression(this);
            listener.onAdClicked(this);
        });
    }

    public void unregisterView() {
        listener = null;
    }
}
