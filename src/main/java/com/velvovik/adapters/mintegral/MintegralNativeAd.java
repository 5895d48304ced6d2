/*
 * Wraps one SDK Campaign as native ad content. The constructor copies the campaign's text, rating,
 * images and video flag into the base fields. onViewBound() registers the bound view's clickable
 * views with the bid handler. createContentView() returns an ad choice view, and createMediaView()
 * builds a single media view on first use. destroy() unregisters those views, releases the
 * handler, destroys the media view and clears the campaign, after which both create methods return
 * null and onViewBound() throws.
 */
package com.velvovik.adapters.mintegral;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.nativead.NativeAdView;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.nativex.view.BaseMBMediaView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MintegralNativeAd extends NativeAdContent {

    private MBBidNativeHandler bidHandler;
    private final OnMBMediaViewListener mediaViewListener;
    private MBMediaView mediaView;

    private Campaign campaign;
    /**
     * Kept from onViewBound() so destroy() unregisters the same list that was registered.
     */
    private List clickableViews;

    public MintegralNativeAd(Campaign ad, MBBidNativeHandler bidHandler,
                             OnMBMediaViewListener listener) {
        super();
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.bidHandler = bidHandler;
        this.mediaViewListener = listener;
        this.campaign = ad;

        setTitle(ad.getAppName());
        setDescription(ad.getAppDesc());
        setAdvertiser(ad.getAdCall());
        setStarRating(ad.getRating());
        setDownloadCount(ad.getNumberRating());
        setBadge(null);
        setIcon(ad.getIconDrawable());
        // isValidUrl() accepts an icon URL only if it is non-null, not blank and not the literal
        // text null.
        if (isValidUrl(ad.getIconUrl())) {
            setIconUri(Uri.parse(ad.getIconUrl()));
        }
        setCoverDrawable(ad.getBigDrawable());
        // The cover URL is checked only for emptiness, not with isValidUrl().
        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            setCoverUri(Uri.parse(ad.getImageUrl()));
        }

        // Any campaign that is not a CampaignEx autoplays; a CampaignEx autoplays only with a
        // valid encoded video URL.
        setVideoAutoPlay(!(ad instanceof CampaignEx) || isValidUrl(((CampaignEx)ad).getVideoUrlEncode()));
        if (!TextUtils.isEmpty(ad.getPackageName())) {
            setPrice("Google Play");
        }
        setMinHeight(0);
    }

    private boolean isValidUrl(String url) {
        // The comparison with null uses the untrimmed text: " null " trims to four characters and
        // is not equal to null, so it passes.
        return url != null && kotlin.text.StringsKt.trim(url).toString().length() > 0 && !Intrinsics.areEqual(url, "null");
    }

    @Override
    public void onViewBound(NativeAdView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Campaign campaign = this.campaign;
        MBBidNativeHandler bidHandler = this.bidHandler;
        // Both are null after destroy(), so binding a destroyed ad throws.
        if (campaign == null || bidHandler == null) {
            throw new UnsupportedOperationException();
        }
        List<View> views = view.getClickableViews();
        clickableViews = views;
        bidHandler.registerView(view, views, campaign);
    }

    @Override
    public void destroy() {
        MBBidNativeHandler bidHandler = this.bidHandler;
        if (bidHandler != null) {
            // Views are unregistered only if onViewBound() ran. The handler is released either way
            // and then nulled, so a second destroy() skips this block.
            List views = clickableViews;
            if (views != null) {
                Campaign campaign = this.campaign;
                if (campaign != null) {
                    bidHandler.unregisterView(null, views, campaign);
                }
            }
            bidHandler.bidRelease();
            bidHandler.setAdListener(null);
            this.bidHandler = null;
        }
        BaseMBMediaView mediaView = this.mediaView;
        if (mediaView != null) {
            mediaView.destory();
        }
        this.mediaView = null;
        this.clickableViews = null;
        this.campaign = null;
    }

    @Override
    public View createContentView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MBAdChoice choice = null;
        if (campaign != null) {
            choice = new MBAdChoice(context);
            choice.setCampaign(campaign);
        }
        return choice;
    }

    @Override
    public View createMediaView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Built at most once, and later calls return the same view. With no campaign and no view,
        // the result is null.
        if (mediaView == null && campaign != null) {
            MBMediaView view = new MBMediaView(context);
            view.setVideoSoundOnOff(false);
            view.setNativeAd(campaign);
            view.setOnMediaViewListener(mediaViewListener);
            mediaView = view;
        }
        return mediaView;
    }
}
