/*
 * Connects the ad SDK to the Unreal plugin around one Activity, which it also supplies as the
 * mediation context. Init and progress callbacks update canShow and send plugin events 9 and 10
 * under callback id 6. Ready and failure callbacks go to the interstitial or rewarded AdHolder,
 * and other ad types are ignored. It owns holders for interstitial, rewarded and native ads plus
 * two BannerBridge instances. The numbers given to these (1, 2, 5, 3, 4) are the same type codes
 * getImpression accepts.
 */
package com.velvovik.plugin.unreal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvovik.mediation.MediationContext;

import app.ads.core.AdType;
import app.ads.core.AdConfig;
import app.ads.core.AdEvent;
import app.ads.core.AdEventCallback;

final class UnrealAdsBridge implements MediationContext, app.ads.core.AdEventListener2, AdEventCallback, AdConfig.ProgressListener {

    final Activity activity;

    boolean testMode = false;
    /**
     * Passed to AdConfig.withPriority when a native request is built.
     */
    int orientation = 1;

    String adUnitId;
    AdEvent initEvent;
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
    public Application getApplication() {
        return activity.getApplication();
    }

    @Override
    public Context getAppContext() {
        return activity;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public void onProgress(int event) {
        // Only progress event 3 allows showing. Every other progress event blocks it until the
        // next callback.
        canShow = event == 3;
        CASUEvent.callback(6, 10, event);
    }

    @Override
    public void onEvent(AdEvent event) {
        initEvent = event;
        // A later init event overrides whatever onProgress last set.
        canShow = event.isSuccess();
        CASUEvent.callback(6, 9, 0);
    }

    @Override
    public void onAdReady(AdType adType) {
        AdHolder holder;
        if (adType == AdType.Interstitial) {
            holder = interstitialHolder;
        } else if (adType == AdType.Rewarded) {
            holder = rewardedHolder;
        } else return;

        holder.onAdLoaded();
    }

    @Override
    public void onAdFailed(AdType adType, String message) {
        AdHolder holder;
        if (adType == AdType.Interstitial) {
            holder = interstitialHolder;
        } else if (adType == AdType.Rewarded) {
            holder = rewardedHolder;
        } else return;

        holder.onAdFailedToLoad(new app.ads.core.AdStatusCode(message));
    }

    String getAdId() {
        // Gives an empty string when no init event has arrived yet or the event has no id.
        // getAdUnitId below does the same with the event name.
        return initEvent != null && initEvent.getId() != null ? initEvent.getId() : "";
    }

    String getAdUnitId() {
        return initEvent != null && initEvent.getName() != null ? initEvent.getName() : "";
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
     * Throws instead of returning null, both for an unknown type code and for a holder that has no
     * impression yet. Callers must catch this.
     */
    app.ads.core.AdInfo2 getImpression(int adType) {
        app.ads.core.AdInfo2 ad;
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

    AdConfig createLoadRequest(boolean isNative) {
        AdConfig request = new AdConfig(isNative);
        // Non-native requests come back with only the constructor's settings.
        if (isNative) {
            request.withPlacementId(adUnitId);
            request.withActivity(activity);
            request.withCallback(this);
            request.withPriority(orientation);
            request.withActive(testMode);
        }
        return request;
    }
}
