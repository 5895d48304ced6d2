/*
 * Holds the asset values of a native ad, which subclasses fill through setters and the NativeAd
 * getters read back. createAdView builds a NativeAdView from the agent's application context,
 * binds these assets into it for the given size, and then reports the load to the agent. On any
 * failure it reports the error to the agent, destroys this content and returns null.
 * createMediaView shows the cover image, preferring a drawable over a URI. Several methods are
 * empty or return null so subclasses can override them.
 */
package com.velvovik.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.velvovik.sdk.nativead.NativeAd;
import com.velvovik.sdk.nativead.NativeAdView;

import java.lang.ref.WeakReference;

import app.ads.core.AdSize;

public abstract class NativeAdContent extends NativeAd {

    /**
     * Defaults to 16:9 and has no setter here, so subclasses override getAspectRatio to change it.
     */
    private float aspectRatio = 16f / 9f;
    /**
     * Badge text stays "Ad" until setBadge replaces it.
     */
    private String badge = "Ad";
    private Drawable icon;
    private Uri iconUri;
    private Drawable coverDrawable;
    private Uri coverUri;
    private String title;
    private String description;
    private String callToAction;
    private String advertiser;
    private String store;
    private String downloads;
    private Double starRating;
    private String price;

    /**
     * Defaults to 120 and changes only through setMinHeight.
     */
    private int minHeight = 120;

    public float getAspectRatio() {
        return aspectRatio;
    }

    public Drawable getCoverDrawable() {
        return coverDrawable;
    }

    public void setCoverDrawable(Drawable drawable) {
        coverDrawable = drawable;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(Uri uri) {
        coverUri = uri;
    }

    public View createContentView(Context context) {
        // Returns null unless a subclass supplies its own view.
        return null;
    }

    public void setVideoAutoPlay(boolean value) {
    }

    public void setVideoMuted(boolean value) {
    }

    public void setBadge(String value) {
        badge = value;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable image) {
        icon = image;
    }

    @Override
    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri uri) {
        iconUri = uri;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String value) {
        callToAction = value;
    }

    @Override
    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String value) {
        advertiser = value;
    }

    @Override
    public String getStore() {
        return store;
    }

    public void setStore(String value) {
        store = value;
    }

    @Override
    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String value) {
        downloads = value;
    }

    public final void setDownloadCount(int downloadCount) {
        // Counts are truncated to thousands or millions: 999 gives null, 1500 gives 1K, 999999
        // gives 999K and 2500000 gives 2M. Negative counts also give null.
        setDownloads(downloadCount < 1000 ? null : downloadCount < 1000000 ? downloadCount / 1000 + "K" : downloadCount / 1000000 + "M");
    }

    @Override
    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double rating) {
        starRating = rating;
    }

    @Override
    public String getPrice() {
        return price;
    }

    public void setPrice(String value) {
        price = value;
    }

    public final View createAdView(MediationAgent agent, AdSize adSize) {
        try {
            // Uses the application context rather than an activity; without a manager, findContext
            // falls back to the SDK context.
            Context context = agent.findContext().getApplicationContext();
            NativeAdView composedView = new NativeAdView(context);
            com.velvovik.internal.NativeAdBinder.bind(composedView, this, adSize);
            // The view keeps only a weak reference to this content.
            composedView.setPendingAd(new WeakReference<>(this));
            // Loaded is reported only after binding succeeds, so a binding error reaches the catch
            // instead.
            agent.onAdLoaded();
            return composedView;
        } catch (Throwable th) {
            // The delay -1 posts the failure to the main thread; this content is then destroyed,
            // and any error from destroy is only logged.
            agent.onAdFailedToLoad(th.getMessage(), 0, -1);
            try {
                destroy();
            } catch (Throwable error) {
                agent.logError("Destroy Native content failed: " + error);
            }
            return null;
        }
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final void setMinHeight(int value) {
        minHeight = value;
    }

    @Override
    public String getBadge() {
        return badge;
    }

    public void onViewBound(NativeAdView view) {
    }

    @Override
    public void destroy() {
    }

    public View createMediaView(Context context) {
        ImageView imageView;
        // The cover drawable wins over the cover URI; with neither, no media view is made and null
        // is returned.
        Drawable drawable = getCoverDrawable();
        if (drawable != null) {
            imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);
        } else {
            Uri uri = getCoverUri();
            if (uri == null) {
                return null;
            }
            imageView = new ImageView(context);
            com.velvovik.internal.ImageLoader.load(uri, imageView);
        }
        return imageView;
    }

}
