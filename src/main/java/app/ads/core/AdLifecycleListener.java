package app.ads.core;

import app.ads.core.units.AdUnit;

/**
 * Lifecycle hooks for each unit. Loading reports its status code along with the unit.
 */
public interface AdLifecycleListener {
    void onLoaded(AdUnit ad, AdStatusCode statusCode);

    void onShown(AdUnit ad);

    void onRevenue(AdUnit ad, AdInfo2 info);

    void onHidden(AdUnit ad);
}
