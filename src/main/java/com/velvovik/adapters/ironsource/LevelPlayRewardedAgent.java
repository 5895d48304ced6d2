/*
 * Loads and shows a LevelPlay rewarded video with manual loading. startRequest clears the previous
 * ad info, registers this agent as listener and starts a load. Once an activity is attached, the
 * video is shown if the SDK has one available, and otherwise the agent reports not ready.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import kotlin.jvm.internal.Intrinsics;

public final class LevelPlayRewardedAgent extends LevelPlayFullscreenAgent {

    public LevelPlayRewardedAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void startRequest() {
        setAdInfo(null);
        // The listener is set again before every load, so this agent receives the result of the
        // load it started.
        IronSource.setLevelPlayRewardedVideoManualListener(this);
        IronSource.loadRewardedVideo();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (IronSource.isRewardedVideoAvailable()) {
            // Removed again on close or on show failure.
            IronSource.addImpressionDataListener(this);
            IronSource.showRewardedVideo(activity);
        } else {
            showNotReady();
        }
    }

}
