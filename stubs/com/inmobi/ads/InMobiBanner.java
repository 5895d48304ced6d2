// Stand-in for InMobi's InMobiBanner: a banner view that fetches and loads on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Empty here; InMobi's destroy releases the banner.
     */
    public void destroy() {
    }

    /**
     * Extras are dropped here, while InMobi sends them with the ad request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    /**
     * Ignored here, so the banner never auto-refreshes or animates as InMobi's would.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        InMobiAdRequestStatus failure = InMobiSdk.takeFailure(placementId);
        AdMetaInfo info = new AdMetaInfo("creative-" + placementId, InMobiSdk.bidPrice);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                listener.onAdLoadFailed(this, failure);
                return;
            }
            listener.onAdLoadSucceeded(this, info);
        });
    }

    /** A banner put on screen reports a click in this stand-in. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClicked(this, new HashMap<>()));
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                InMobiAdRequestStatus failure = InMobiSdk.takeFailure(placementId);
                AdMetaInfo info = new AdMetaInfo("creative-" + placementId, InMobiSdk.bidPrice);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (failure != null) listener.onAdFetchFailed(InMobiBanner.this, failure);
                    else listener.onAdFetchSuccessful(InMobiBanner.this, info);
                });
            }

            @Override
            public void load() {
                InMobiBanner.this.load();
            }
        };
    }
}
