package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.js.JsEngine;

import kotlin.jvm.internal.Intrinsics;

/**
 * Collector for volume changes to publish to web interface
 */
public final class VolumeStatusPublisher implements VolumeListener {

    public final JsEngine jsEngine;

    public VolumeStatusPublisher(JsEngine jsEngine) {
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        this.jsEngine = jsEngine;
    }

    @Override
    public void onVolumeChange(VolumeLevel volume) {
        Intrinsics.checkNotNullParameter(volume, "volume");
        float percentVolume = 0.0F;
        int range = volume.maxVolume - volume.minVolume;
        if (range != 0) {
            // Example: current 7, max 15 and min 0 give about 0.4667, which is passed to
            // JavaScript as the float's string form.
            percentVolume = (float) volume.currentVolume / range;
        }
        // an empty range keeps 0 as the reported volume
        jsEngine.evaluate("HYPRAudioStatusManager.onVolumeChange("+percentVolume+");");
    }
}
