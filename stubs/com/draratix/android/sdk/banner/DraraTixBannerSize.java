// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.banner;

public abstract class DraraTixBannerSize {
    DraraTixBannerSize() {
    }

    public static final class DraraTixAdSizeBanner extends DraraTixBannerSize {
        public static final DraraTixAdSizeBanner INSTANCE = new DraraTixAdSizeBanner();
    }

    public static final class DraraTixAdSizeLeaderboard extends DraraTixBannerSize {
        public static final DraraTixAdSizeLeaderboard INSTANCE = new DraraTixAdSizeLeaderboard();
    }

    public static final class DraraTixAdSizeMediumRectangle extends DraraTixBannerSize {
        public static final DraraTixAdSizeMediumRectangle INSTANCE = new DraraTixAdSizeMediumRectangle();
    }
}
