package com.velvovik.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A loaded native ad: its assets for display in a NativeAdView, and destroy to release it.
 */
public abstract class NativeAd {

    /**
     * The icon may come as a Drawable or as a Uri.
     */
    public abstract Drawable getIcon();

    public abstract Uri getIconUri();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract String getStore();

    public abstract String getDownloads();

    /**
     * Boxed, so it may be null.
     */
    public abstract Double getStarRating();

    public abstract String getPrice();

    public abstract String getBadge();

    /**
     * Releases the ad. Its assets are not meant to be shown after this.
     */
    public abstract void destroy();
}
