/*
 * Adapts a loaded Pangle native ad to the NativeAdContent model. The constructor copies title,
 * description, call-to-action text, icon URI and media flags from the ad data once. Later,
 * onViewBound registers the bound view's clickable and call-to-action views with the ad, and
 * createContentView and createMediaView supply the ad-logo and media views. destroy drops the ad
 * reference, after which both create methods return null and onViewBound throws.
 */
package com.velvovik.adapters.pangle;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.nativead.NativeAdView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class PangleNativeAd extends NativeAdContent {

    /**
     * Passed to registerViewForInteraction each time a view is bound.
     */
    private final PAGNativeAdInteractionListener interactionListener;
    /**
     * Null after destroy.
     */
    private PAGNativeAd nativeAd;

    public PangleNativeAd(PAGNativeAd ad, PAGNativeAdInteractionListener listener) {
        super();
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(listener, "listener");
        interactionListener = listener;
        nativeAd = ad;
        PAGNativeAdData data = ad.getNativeAdData();
        setTitle(data.getTitle());
        setDescription(data.getDescription());
        setCallToAction(data.getButtonText());

        PAGImageItem icon = data.getIcon();
        String imageUrl = icon != null ? icon.getImageUrl() : null;
        // A missing icon or image URL leaves the icon URI null.
        setIconUri(imageUrl != null ? Uri.parse(imageUrl) : null);
        setBadge(null);
        // Autoplay is on only for the video media type.
        setVideoAutoPlay(data.getMediaType() == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo);
        setMinHeight(0);

        // Muted is set whenever the data has a media view, video or not.
        setVideoMuted(data.getMediaView() != null);
    }

    @Override
    public void onViewBound(@NotNull NativeAdView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        PAGNativeAd ad = nativeAd;
        if (ad == null) {
            // Binding after destroy is rejected with UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        ArrayList<View> clickableViews = view.getClickableViews();
        ViewGroup videoGroup = view.getMediaView();
        if (videoGroup != null) {
            // Only the media view's first child, if any, is added as clickable, appended to the
            // list getClickableViews returns.
            View videoChild = videoGroup.getChildAt(0);
            if (videoChild != null)
                clickableViews.add(videoChild);
        }

        ArrayList<View> ctaViews = new ArrayList<>();
        TextView ctaView = view.getCallToActionView();
        if (ctaView != null) {
            ctaViews.add(ctaView);
        }

        // The ad gets the whole NativeAdView as container, the clickable list, the call-to-action
        // list, null as fourth argument, and the stored listener.
        ad.registerViewForInteraction(view, clickableViews,
                ctaViews, null, interactionListener);
    }

    @Override
    public void destroy() {
        nativeAd = null;
    }

    @Nullable
    @Override
    public View createContentView(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A destroyed ad or missing ad data yields no content view.
        PAGNativeAd adOrNull = nativeAd;
        PAGNativeAdData data;
        if (adOrNull != null)
            data = adOrNull.getNativeAdData();
        else
            return null;
        if (data == null)
            return null;

        // Without a logo view from the ad data, no content view is returned.
        View logoView = data.getAdLogoView();
        if (logoView == null)
            return null;

        // The logo is sized 25 by 15 density-independent pixels; e.g. density 2.0 gives 50 by 30
        // pixels, and 2.5 gives 62.5 and 37.5, rounded to 63 and 38.
        float density = context.getResources().getDisplayMetrics().density;
        logoView.setLayoutParams(new FrameLayout.LayoutParams(
                MathKt.roundToInt(25f * density),
                MathKt.roundToInt(15f * density)));
        return logoView;
    }

    @Nullable
    @Override
    public View createMediaView(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A destroyed ad or missing ad data yields no media view.
        PAGNativeAd adOrNull = nativeAd;
        PAGNativeAdData data;
        if (adOrNull != null)
            data = adOrNull.getNativeAdData();
        else
            return null;
        if (data == null)
            return null;
        // Returns the media view from the ad data, which may be null.
        return data.getMediaView();
    }
}
