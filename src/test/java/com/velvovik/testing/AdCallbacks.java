package com.velvovik.testing;

import app.ads.core.AdEventListener2;
import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdStatusCode;
import app.ads.core.AdType;
import app.ads.core.RewardedAdListener;
import app.ads.core.sdk.BannerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the public callbacks of an ad by what they mean, in the order they come: the load state
 * of a manager, the show of a fullscreen ad, and a banner view's events.
 */
public final class AdCallbacks implements RewardedAdListener, AdLifecycleListener, AdEventListener2 {
    /**
     * Callbacks may add entries while a test streams or polls this list. Iteration works on a
     * snapshot and does not throw.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** The ad of the last impression. */
    public volatile AdInfo2 impression;

    /**
     * The tests and AdFlow.fullscreen compare the labels recorded here, not the callback names;
     * onAdShown, for example, records "click". Changing a label changes what those tests expect.
     */
    @Override public void onAdReady(AdType type) { events.add("ready:" + type); }
    @Override public void onAdFailed(AdType type, String message) { events.add("failed:" + type + ":" + message); }

    @Override public void onAdLoaded(AdInfo2 ad) { events.add("shown"); }
    @Override public void onReward(AdInfo2 ad) { impression = ad; events.add("impression:" + ad.getNetworkName()); }
    @Override public void onAdShown() { events.add("click"); }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void onClosed() { events.add("closed"); }
    @Override public void onAdError(String message) { events.add("error:" + message); }

    @Override public void onShown(BannerView ad) { events.add("loaded"); }
    @Override public void onRevenue(BannerView ad, AdInfo2 info) { impression = info; events.add("impression:" + info.getNetworkName()); }
    @Override public void onHidden(BannerView ad) { events.add("click"); }
    /**
     * The status code is recorded after "error:".
     */
    @Override public void onLoaded(BannerView ad, AdStatusCode statusCode) { events.add("error:" + statusCode); }
}
