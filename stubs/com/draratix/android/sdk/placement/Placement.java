// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.placement;

import android.os.Handler;
import android.os.Looper;

import com.draratix.android.sdk.core.DraraTixErrors;

/** A fullscreen placement; a load answers on the main looper, a show plays its ad at once. */
public final class Placement {
    private final String name;
    private final PlacementType type;
    private boolean adAvailable;
    private DraraTixPlacementExpiryListener expiryListener;

    public Placement(String name, PlacementType type) {
        this.name = name;
        this.type = type;
    }

    public PlacementType getType() {
        return type;
    }

    public void loadAd(DraraTixLoadAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            adAvailable = true;
            listener.onAdLoaded(adAvailable);
        });
    }

    public void setPlacementExpiryListener(DraraTixPlacementExpiryListener listener) {
        expiryListener = listener;
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    public void showAd(DraraTixShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!adAvailable) {
                listener.onAdDisplayError(this, DraraTixErrors.AD_NOT_AVAILABLE);
                return;
            }
            adAvailable = false;
            listener.onAdStarted(this);
            listener.onAdImpression(this);
            if (listener instanceof DraraTixRewardedShowListener) {
                ((DraraTixRewardedShowListener) listener).onAdRewarded(this, "reward", 1);
            }
            listener.onAdClosed(this, true);
        });
    }
}
