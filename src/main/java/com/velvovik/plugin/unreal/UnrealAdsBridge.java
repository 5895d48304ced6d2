package com.velvovik.plugin.unreal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvovik.mediation.g;

import app.ads.core.h;
import app.ads.core.l_2;
import app.ads.core.m_2;
import app.ads.core.n_2;

/**
 * Owns every ad slot. Callback ids are 1 for interstitial, 2 for rewarded, 5 for native, and 3 and
 * 4 for the two banners; getImpression uses the same ids. Id 6 carries bridge-level events.
 */
final class UnrealAdsBridge implements g, p.b.a.c, n_2, l_2.a {

    final Activity activity;

    boolean testMode = false;
    int orientation = 1;

    String adUnitId;
    m_2 adInfo;
    boolean canShow = true;

    final AdHolder interstitialHolder;
    final AdHolder rewardedHolder;
    final AdHolder nativeHolder;

    final BannerBridge firstBannerHolder;
    final BannerBridge secondBannerHolder;

    UnrealAdsBridge(Activity activity) {
        this.activity = activity;
        interstitialHolder = new AdHolder(1);
        rewardedHolder = new AdHolder(2);
        nativeHolder = new AdHolder(5);
        firstBannerHolder = new BannerBridge(activity, 3);
        secondBannerHolder = new BannerBridge(activity, 4);
    }

    @Override
    public Application b() {
        return activity.getApplication();
    }

    @Override
    public Context c() {
        return activity;
    }

    @Override
    public Activity d() {
        return activity;
    }

    @Override
    public void f(int event) {
        // Showing is allowed only for event 3. Every event is forwarded unchanged.
        canShow = event == 3;
        CASUEvent.callback(6, 10, event);
    }

    @Override
    public void a(m_2 event) {
        adInfo = event;
        canShow = event.c();
        CASUEvent.callback(6, 9, 0);
    }

    @Override
    public void g(h adType) {
        AdHolder holder;
        if (adType == h.Interstitial) {
            holder = interstitialHolder;
        } else if (adType == h.Rewarded) {
            holder = rewardedHolder;
        } else return;

        holder.onAdLoaded();
    }

    @Override
    public void e(h adType, String message) {
        AdHolder holder;
        if (adType == h.Interstitial) {
            holder = interstitialHolder;
        } else if (adType == h.Rewarded) {
            holder = rewardedHolder;
        } else return;

        holder.onAdFailedToLoad(new p.b.a.b(message));
    }

    String getAdId() {
        // Returns "" instead of null, so the plugin always gets a string.
        return adInfo != null && adInfo.b() != null ? adInfo.b() : "";
    }

    String getAdUnitId() {
        return adInfo != null && adInfo.a() != null ? adInfo.a() : "";
    }

    boolean canShow() {
        return canShow;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Throws on an unknown id, and also when that slot has not received an impression yet.
     */
    p.b.a.g getImpression(int adType) {
        p.b.a.g ad;
        switch (adType) {
            case 3:
                ad = firstBannerHolder.impression;
                break;
            case 1:
                ad = interstitialHolder.impression;
                break;
            case 2:
                ad = rewardedHolder.impression;
                break;
            case 4:
                ad = secondBannerHolder.impression;
                break;
            case 5:
                ad = nativeHolder.impression;
                break;
            default:
                throw new IllegalArgumentException("Not supported ad type: " + adType);
        }
        if (ad == null)
            throw new IllegalArgumentException("Impression not found for Ad Type: " + adType);
        return ad;
    }

    l_2 createLoadRequest(boolean isNative) {
        l_2 request = new l_2(isNative);
        // Only native requests get the unit id, activity, listener, orientation and test flag.
        // Other requests return bare.
        if (isNative) {
            request.q(adUnitId);
            request.r(activity);
            request.o(this);
            request.n(orientation);
            request.p(testMode);
        }
        return request;
    }
}
