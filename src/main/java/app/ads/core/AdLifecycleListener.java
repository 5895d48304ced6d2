/*
 * Banner lifecycle callbacks: loaded with a status code, shown, revenue with ad details, and
 * hidden.
 */
package app.ads.core;

import app.ads.core.sdk.BannerView;

public interface AdLifecycleListener {
    void onLoaded(BannerView ad, AdStatusCode statusCode);

    void onShown(BannerView ad);

    void onRevenue(BannerView ad, AdInfo2 info);

    void onHidden(BannerView ad);
}
