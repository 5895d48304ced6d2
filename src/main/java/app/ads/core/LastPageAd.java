package app.ads.core;

/**
 * The last-page ad: the app's own page, shown at its URL when no network ad is ready.
 */
public final class LastPageAd {
    public final String url;

    public LastPageAd(String url) {
        // Set once here; the constructor does not check it for null or empty.
        this.url = url;
    }
}
