package app.ads.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * A banner size in dp. The standard sizes are constants; the smart and adaptive sizes follow the
 * screen.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, false);
    public static final AdSize LEADERBOARD = new AdSize(728, 90, false);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, false);

    private final int width;
    private final int height;
    private final boolean adaptive;

    private AdSize(int width, int height, boolean adaptive) {
        this.width = width;
        this.height = height;
        this.adaptive = adaptive;
    }

    /**
     * A leaderboard on screens at least 728 dp wide, else a banner.
     */
    public static AdSize getSmartBanner(Context context) {
        // A leaderboard is chosen only when all 728 dp of it fit; a 411 dp phone gets BANNER.
        return screenWidthDp(context) >= 728 ? LEADERBOARD : BANNER;
    }

    /**
     * Spans the screen width, with the height of the standard size that fits it.
     */
    public static AdSize getAdaptiveBanner(Context context) {
        int width = screenWidthDp(context);
        // The height is that of LEADERBOARD (90) or BANNER (50), whichever standard width fits.
        return new AdSize(width, width >= 728 ? 90 : 50, true);
    }

    /**
     * Adaptive to the given width in dp, no wider than the screen.
     */
    public static AdSize getAdaptiveBanner(Context context, int maxWidthDp) {
        // A maxWidthDp wider than the screen is cut to the screen width. Zero or negative values
        // pass through unchanged. A width under 728 gets height 50.
        int width = Math.min(maxWidthDp, screenWidthDp(context));
        return new AdSize(width, width >= 728 ? 90 : 50, true);
    }

    /**
     * A fixed size in dp, for banners placed inline.
     */
    public static AdSize getInlineBanner(int width, int height) {
        return new AdSize(width, height, false);
    }

    private static int screenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Truncates toward zero: 1080 px at density 2.625 is 411.43, which becomes 411 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    /**
     * The largest standard size whose height fits this size: MEDIUM_RECTANGLE, LEADERBOARD or BANNER.
     */
    public AdSize toStandardSize() {
        // Heights between thresholds round down: 100 gives LEADERBOARD, 60 gives BANNER, and
        // anything under 50 still gives BANNER.
        return height >= 250 ? MEDIUM_RECTANGLE : height >= 90 ? LEADERBOARD : BANNER;
    }

    public int widthPixels(Context context) {
        // Rounds to the nearest pixel: 320 dp at density 2.625 is 840 px.
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int heightPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdSize)) return false;
        AdSize size = (AdSize) other;
        // The adaptive flag takes part, so an adaptive 320x50 is not equal to BANNER.
        return width == size.width && height == size.height && adaptive == size.adaptive;
    }

    @Override
    public int hashCode() {
        // The low bit carries the adaptive flag, so hashing agrees with equals: BANNER hashes to
        // (320*31+50)*2 = 19940.
        return (width * 31 + height) * 2 + (adaptive ? 1 : 0);
    }

    @Override
    public String toString() {
        return (adaptive ? "Adaptive(" : "(") + width + "x" + height + ")";
    }
}
