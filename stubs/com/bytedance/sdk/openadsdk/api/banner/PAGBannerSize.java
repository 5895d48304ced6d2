// Plain stand-in for the Pangle SDK's banner sizes, not the real library.
package com.bytedance.sdk.openadsdk.api.banner;

public final class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);
    public static final PAGBannerSize BANNER_W_728_H_90 = new PAGBannerSize(728, 90);
    public static final PAGBannerSize BANNER_W_300_H_250 = new PAGBannerSize(300, 250);

    final int width;
    final int height;

    private PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
