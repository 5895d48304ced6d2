/*
 * Loads and shows a Unity Ads full-screen placement. startRequest only calls scheduleDestroy. The
 * actual load is built in onCleanup, which makes a fresh random UUID as creative id and passes it
 * as the object id. onActivityAttached reuses that same id in its show options. Load failures are
 * mapped from Unity's error enum to agent failure calls, and show callbacks forward to shown,
 * clicked, reward and closed events.
 */
package com.velvovik.adapters.unity;

import android.app.Activity;

import com.velvovik.mediation.MediationAgent;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UnityAdsAdapter extends MediationAgent implements IUnityAdsLoadListener, IUnityAdsShowListener {

    public UnityAdsAdapter(String placementId) {
        super(placementId);
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void startRequest() {
        // No SDK call is made here; the Unity load request is built in onCleanup.
        scheduleDestroy();
    }

    @Override
    protected void onCleanup() {
        final var options = new UnityAdsLoadOptions();
        // Each load gets a new id. It is stored through setCreativeId and read back with
        // getCreativeId, both here and when showing.
        setCreativeId(UUID.randomUUID().toString());
        options.setObjectId(getCreativeId());
        UnityAds.load(getPlacementId(), options, this);
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        onAdLoaded();
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId,
                                       UnityAds.UnityAdsLoadError error, String message) {
        // NO_FILL and TIMEOUT go through failAsync with codes 3 and 2. INVALID_ARGUMENT reports
        // type 6 and INITIALIZE_FAILED reports "Not initialized" with type 0. Any other error
        // reports the SDK message with type 0.
        if (error == UnityAds.UnityAdsLoadError.NO_FILL) {
            failAsync(3);
        } else if (error == UnityAds.UnityAdsLoadError.INVALID_ARGUMENT) {
            onAdFailedToLoad(message, 6, -1);
        } else if (error == UnityAds.UnityAdsLoadError.INITIALIZE_FAILED) {
            onAdFailedToLoad("Not initialized", 0, -1);
        } else if (error == UnityAds.UnityAdsLoadError.TIMEOUT) {
            failAsync(2);
        } else {
            onAdFailedToLoad(message, 0, -1);
        }
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        onAdShown();
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        onAdClicked();
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        // The reward is released only for COMPLETED, but a skipped ad still closes.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) releaseContent();
        onAdClosed();
    }

    // Failures for other placements, timeouts and internal errors are ignored.
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // A null error or a null message is also ignored.
        if (!Intrinsics.areEqual(placementId, getPlacementId()) || error == null || message == null
                || error == UnityAds.UnityAdsShowError.TIMEOUT
                || error == UnityAds.UnityAdsShowError.INTERNAL_ERROR) return;
        // NO_CONNECTION is reported as an Error, while other failures are reported as an
        // Exception. Messages containing "Show Invocation Timeout" are dropped, and this match is
        // case-sensitive.
        if (error == UnityAds.UnityAdsShowError.NO_CONNECTION) {
            showError(new Error(message));
        } else if (StringsKt.indexOf(message, "Show Invocation Timeout", 0, false) < 0) {
            showError(new Exception(message));
        }
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A finishing activity is reported as a show error without calling the SDK.
        if (activity.isFinishing()) {
            showError(new Error("Target activity is finishing"));
        } else {
            final var options = new UnityAdsShowOptions();
            options.setObjectId(getCreativeId());
            UnityAds.show(activity, getPlacementId(), options, this);
        }
    }
}
