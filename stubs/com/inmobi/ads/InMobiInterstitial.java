// Stand-in for InMobi's InMobiInterstitial: fetches, loads and shows on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are dropped here, unlike InMobi, which sends them with the request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        InMobiAdRequestStatus failure = InMobiSdk.takeFailure(placementId);
        AdMetaInfo info = new AdMetaInfo("creative-" + placementId, InMobiSdk.bidPrice);
        main.post(() -> {
            if (failure != null) {
                listener.onAdLoadFailed(this, failure);
                return;
            }
            ready = true;
            listener.onAdLoadSucceeded(this, info);
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                InMobiAdRequestStatus failure = InMobiSdk.takeFailure(placementId);
                AdMetaInfo info = new AdMetaInfo("creative-" + placementId, InMobiSdk.bidPrice);
                main.post(() -> {
                    if (failure != null) listener.onAdFetchFailed(InMobiInterstitial.this, failure);
                    else listener.onAdFetchSuccessful(InMobiInterstitial.this, info);
                });
            }

            @Override
            public void load() {
                InMobiInterstitial.this.load();
            }
        };
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Skips the readiness check and always posts display, click, reward unlock and dismissal,
     * which InMobi reports only as they happen.
     */
    public void show() {
        ready = false;
        AdMetaInfo info = new AdMetaInfo("creative-" + placementId, InMobiSdk.bidPrice);
        main.post(() -> listener.onAdDisplayed(this, info));
        main.post(() -> listener.onAdClicked(this, new HashMap<>()));
        main.post(() -> listener.onRewardsUnlocked(this, new HashMap<>()));
        main.post(() -> listener.onAdDismissed(this));
    }
}
