/*
 * Drives a DraraTix fullscreen placement through the agent lifecycle. startRequest fetches the
 * placement from the DraraTix singleton and rejects it when its type is INVALID or differs from
 * the type given to the constructor. Otherwise it stores the placement and loads it with this
 * object as the load listener. A successful load registers this object for expiry and reports
 * onAdLoaded, and showing waits until an activity is attached. Show callbacks map to the agent's
 * shown, impression, error, close and reward calls, and onDispose removes the expiry listener and
 * drops the placement.
 */
package com.velvovik.adapters.draratix;

import android.app.Activity;

import com.velvovik.mediation.MediationAgent;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixErrors;
import com.draratix.android.sdk.placement.DraraTixLoadAdListener;
import com.draratix.android.sdk.placement.DraraTixPlacementExpiryListener;
import com.draratix.android.sdk.placement.DraraTixRewardedShowListener;
import com.draratix.android.sdk.placement.DraraTixShowListener;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementType;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fullscreen agent for a DraraTix placement; the fetched placement must have the PlacementType given
 * to the constructor.
 */
public final class DraraTixPlacementAdapter extends MediationAgent
        implements DraraTixLoadAdListener, DraraTixShowListener,
        DraraTixRewardedShowListener, DraraTixPlacementExpiryListener {

    private final PlacementType placementType;

    public DraraTixPlacementAdapter(String placementId,
                                  PlacementType placementType) {
        super(placementId);
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(placementType, "placementType");
        this.placementType = placementType;
        setShown(true);
    }

    private Placement placement;

    @Override
    public final boolean isCached() {
        // Both conditions must hold: a stored placement and the base cached state. The placement
        // is set in startRequest and cleared in onDispose.
        return placement != null && super.isCached();
    }

    @Override
    public final void startRequest() {
        Placement newPlacement = DraraTix.INSTANCE.getPlacement(getPlacementId());
        // INVALID is checked first, so an invalid placement reports code 0 even when the expected
        // type is something else, while a type mismatch reports code 6. In both cases the field
        // keeps its previous value and no load starts.
        if (newPlacement.getType() == PlacementType.INVALID) {
            onAdFailedToLoad("Placement is invalid", 0, -1);
            return;
        }
        if (newPlacement.getType() != this.placementType) {
            onAdFailedToLoad("Placement type is not match", 6, -1);
            return;
        }
        // Stored before loadAd, so the placement is already in the field when onAdLoaded reads it.
        placement = newPlacement;
        newPlacement.loadAd(this);
    }

    @Override
    public void onAdLoaded(boolean isAdAvailable) {
        if (isAdAvailable) {
            Placement adPlacement = placement;
            if (adPlacement != null) {
                // The expiry listener is attached only after a successful load.
                adPlacement.setPlacementExpiryListener(this);
            }
            onAdLoaded();
        } else {
            failAsync(3);
        }
    }

    @Override
    public void onAdExpired(Placement placement) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        // Expiry is reported as an asynchronous failure with code 1001.
        failAsync(1001);
    }

    @Override
    public void onAdStarted(Placement placement) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        onAdShown();
    }

    @Override
    public void onAdDisplayError(Placement placement,
                                 DraraTixErrors draraTixError) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(draraTixError, "draraTixError");
        // The SDK error is wrapped in a new Error built from its toString text.
        showError(new Error(draraTixError.toString()));
    }

    @Override
    public void onAdImpression(Placement placement) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        trackContentStart();
    }

    @Override
    public void onAdClosed(Placement placement, boolean finished) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        // The finished flag is not read; every close reports onAdClosed.
        onAdClosed();
    }

    @Override
    public void onAdRewarded(Placement placement,
                             String rewardName,
                             int rewardAmount) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(rewardName, "rewardName");
        // The reward name and amount are not used. Content is released only when the placement
        // passed in has type REWARDED, so a reward for any other type has no effect.
        if (placement.getType() == PlacementType.REWARDED) {
            releaseContent();
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        Placement adPlacement = placement;
        if (adPlacement != null) {
            adPlacement.setPlacementExpiryListener(null);
        }
        placement = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Placement adPlacement = placement;
        // Availability is checked again at show time. A placement that loaded but is no longer
        // available leads to showNotReady instead of showAd.
        if (adPlacement != null && adPlacement.isAdAvailable()) {
            adPlacement.showAd(this);
        } else {
            showNotReady();
        }
    }
}
