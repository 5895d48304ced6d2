package com.velvovik.sdk.android;

/**
 * Styleable attributes of the SDK's views, taken from the aapt-generated R class.
 */
public final class StyleableAttrs {
    /**
     * The same array object as R's, not a copy.
     */
    public static final int[] CASBannerView = R.styleable.CASBannerView;
    /**
     * An index into CASBannerView, for use with obtained TypedArray values.
     */
    public static final int CASBannerView_bannerSize = R.styleable.CASBannerView_bannerSize;

    private StyleableAttrs() {
    }
}
