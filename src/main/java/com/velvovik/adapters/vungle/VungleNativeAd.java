/*
 * Adapts a loaded Vungle NativeAd into the mediation layer's native content model and binds it to
 * a NativeAdView. The constructor copies text, rating and icon from the SDK object. onViewBound()
 * finds or creates the media and ad-choices views and registers them with the SDK for interaction.
 * destroy() unregisters and drops the SDK object. The nativeAd field is the shared state, and
 * binding requires it to be non-null and playable.
 */
package com.velvovik.adapters.vungle;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.nativead.NativeAdView;
import com.vungle.ads.NativeAd;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;

import kotlin.math.MathKt;

public final class VungleNativeAd
        extends NativeAdContent {
    private NativeAd nativeAd;

    public VungleNativeAd(NativeAd ad) {
        this.nativeAd = ad;

        String adTitle = ad.getAdTitle();
        // Empty strings become null; for example, a title of "" leaves the title null, and the
        // same rule applies to body, call to action, sponsor text and icon.
        setTitle(adTitle.length() == 0 ? null : adTitle);
        String adBodyText = ad.getAdBodyText();
        setDescription(adBodyText.length() == 0 ? null : adBodyText);
        String adActionText = ad.getAdCallToActionText();
        setCallToAction(adActionText.length() == 0 ? null : adActionText);
        setStarRating(ad.getAdStarRating());
        String sponsoredText = ad.getAdSponsoredText();
        setAdvertiser(sponsoredText.length() == 0 ? null : sponsoredText);
        String icon = ad.getAppIcon();
        setIconUri(icon.length() == 0 ? null : Uri.parse(icon));

        setMinHeight(0);
    }

    @Override
    public void onViewBound(NativeAdView view) {
        NativeAd nativeAd = this.nativeAd;
        // destroy() nulls nativeAd, so binding after release throws; an ad that cannot play throws
        // IllegalStateException.
        if (nativeAd == null) {
            throw new UnsupportedOperationException();
        }
        if (!nativeAd.canPlayAd()) {
            throw new IllegalStateException();
        }

        ViewGroup vgMedia = view.getMediaView();
        // An existing MediaView at child index 0 of the media container is reused; otherwise a new
        // one is created and is not added to any parent here.
        View mediaContent = vgMedia != null ? vgMedia.getChildAt(0) : null;

        MediaView mediaView = mediaContent instanceof MediaView
                ? (MediaView) mediaContent
                : createMediaView(view.getContext());

        ArrayList<View> clickableViews = view.getClickableViews();
        clickableViews.add(mediaView);

        ViewGroup vgAdChoice = view.getAdChoicesView();
        View adChoiceContent = vgAdChoice != null ? vgAdChoice.getChildAt(0) : null;
        // When the ad-choices container has no FrameLayout as its first child, the NativeAdView
        // itself is used instead.
        FrameLayout adChoiceView = adChoiceContent instanceof FrameLayout ? (FrameLayout) adChoiceContent : null;
        if (adChoiceView == null) {
            adChoiceView = view;
        }

        nativeAd.registerViewForInteraction(adChoiceView, mediaView, view.getIconView(), clickableViews);
    }

    @Override
    public MediaView createMediaView(Context context) {
        return new MediaView(context);
    }

    @Override
    public void destroy() {
        NativeAd nativeAd = this.nativeAd;
        // A repeated call finds the field already null and only clears it again.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }

        this.nativeAd = null;
    }

    @Override
    public View createContentView(Context context) {
        View asFrame = new FrameLayout(context);
        // The frame is a 20dp square converted to pixels; for example, a density of 2.0 gives 40
        // by 40 px.
        int width = MathKt.roundToInt(context.getResources().getDisplayMetrics().density * 20.0F);
        asFrame.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        return asFrame;
    }
}
