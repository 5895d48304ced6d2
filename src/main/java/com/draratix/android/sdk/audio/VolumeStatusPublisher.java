package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.js.JsEngine;

import r.p0.d.s_2;

/**
 * Collector for volume changes to publish to web interface
 */
public final class VolumeStatusPublisher implements VolumeListener {

    public final JsEngine jsEngine;

    public VolumeStatusPublisher(JsEngine jsEngine) {
        s_2.e(jsEngine, "jsEngine");
        this.jsEngine = jsEngine;
    }

    @Override
    public void onVolumeChange(VolumeLevel volume) {
        s_2.e(volume, "volume");
        float percentVolume = 0.0F;
        try {
            // Example: current 7, max 15 and min 0 give about 0.4667, which is passed to
            // JavaScript as the float's string form.
            percentVolume = (float) volume.currentVolume / (volume.maxVolume - volume.minVolume);
        } catch (ArithmeticException e) {
            // keep 0 as the reported volume
        }
        jsEngine.evaluate("HYPRAudioStatusManager.onVolumeChange("+percentVolume+");");
    }
}
