package com.velvovik.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.internal.impl.NativeAdFrame;
import com.velvovik.mediation.NativeAdContent;

import java.util.ArrayList;

/**
 * The public container of a native ad. setNativeAd binds the ad to this view and drops the ad
 * held as pending (bound before attach).
 */
public class NativeAdView extends NativeAdFrame {
    private ViewGroup mediaView;
    private ViewGroup adChoicesView;
    private ImageView iconView;
    private TextView titleView;
    private TextView callToActionView;

    public NativeAdView(Context context) {
        super(context, null, 0, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public void setNativeAd(NativeAd ad) {
        // The pending ad is dropped even when ad is null or not a NativeAdContent. Only a
        // NativeAdContent is bound.
        setPendingAd(null);
        if (ad instanceof NativeAdContent) {
            ((NativeAdContent) ad).onViewBound(this);
        }
    }

    /** Sets the asset views the binder made; each may be null. */
    public void setAssetViews(ViewGroup media, ViewGroup adChoices, ImageView icon, TextView title, TextView callToAction) {
        // Each call replaces all five views. Passing null clears a view.
        mediaView = media;
        adChoicesView = adChoices;
        iconView = icon;
        titleView = title;
        callToActionView = callToAction;
    }

    /** The container of the media view. */
    public ViewGroup getMediaView() {
        // Null until setAssetViews gives one.
        return mediaView;
    }

    /** The container of the network's ad choices view, or null. */
    public ViewGroup getAdChoicesView() {
        return adChoicesView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getCallToActionView() {
        return callToActionView;
    }

    /** The asset views a tap on which counts as a click; a new list on each call. */
    public ArrayList<View> getClickableViews() {
        // Holds only icon, title and call-to-action, in that order. The media and ad choices views
        // are never included.
        ArrayList<View> views = new ArrayList<>();
        if (iconView != null) views.add(iconView);
        if (titleView != null) views.add(titleView);
        if (callToActionView != null) views.add(callToActionView);
        return views;
    }
}
