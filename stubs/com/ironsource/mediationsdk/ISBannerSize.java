// Stand-in for IronSource's banner size constants.
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    public static final ISBannerSize SMART = new ISBannerSize(0, 0);

    private final int width;
    private final int height;

    private ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
