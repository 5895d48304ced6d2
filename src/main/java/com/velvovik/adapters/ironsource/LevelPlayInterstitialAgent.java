/*
 * Loads and shows a LevelPlay interstitial, using the fullscreen callbacks of its base class.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import kotlin.jvm.internal.Intrinsics;

public final class LevelPlayInterstitialAgent extends LevelPlayFullscreenAgent {

    public LevelPlayInterstitialAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void startRequest() {
        setAdInfo(null);
        // The listener is set for each request, so this agent receives the load result.
        IronSource.setLevelPlayInterstitialListener(this);
        IronSource.loadInterstitial();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (IronSource.isInterstitialReady()) {
            // The listener added here is removed by the base class when the show closes or fails.
            IronSource.addImpressionDataListener(this);
            IronSource.showInterstitial(activity);
        } else {
            showNotReady();
        }
    }

}
