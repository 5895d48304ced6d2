/*
 * Stand-in for the Unity Ads SDK's static entry point: initialization, load and show answer on the
 * main looper; a load fails only after a test's setLoadError.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum UnityAdsInitializationError {INTERNAL_ERROR}

    public enum UnityAdsLoadError {INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT}

    public enum UnityAdsShowError {NO_CONNECTION, INTERNAL_ERROR, TIMEOUT}

    public enum UnityAdsShowCompletionState {SKIPPED, COMPLETED}

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static UnityAdsLoadError loadError;

    private UnityAds() {
    }

    /** The next loads fail with this error; null lets them succeed. */
    public static void setLoadError(UnityAdsLoadError error) {
        loadError = error;
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // Always succeeds here whatever the game id; the real SDK can report
        // onInitializationFailed.
        main.post(() -> {
            initialized = true;
            listener.onInitializationComplete();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "4.12.4";
    }

    public static void load(String placementId, UnityAdsLoadOptions options, IUnityAdsLoadListener listener) {
        UnityAdsLoadError error = loadError;
        main.post(() -> {
            if (error == null) listener.onUnityAdsAdLoaded(placementId);
            else listener.onUnityAdsFailedToLoad(placementId, error, "Load failed: " + error);
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        // Always reports start, click and COMPLETED here; the real SDK reports a click only when
        // tapped.
        main.post(() -> {
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowClick(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
