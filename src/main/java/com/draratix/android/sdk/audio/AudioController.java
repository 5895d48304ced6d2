package com.draratix.android.sdk.audio;

import android.content.Context;

import com.draratix.android.sdk.core.js.JsEngine;

import r.p0.d.s_2;

/**
 * Holds the volume observer for an ad session and forwards volume changes to the shared listener.
 */
public final class AudioController implements VolumeListener {

    public final Context context;

    public final VolumeListener sharedAudioManager;

    public final r.i volumeObserverLazy;

    public AudioController(Context applicationContext, VolumeListener sharedAM, JsEngine jsEngine) {
        s_2.e(applicationContext, "applicationContext");
        s_2.e(sharedAM, "sharedAM");
        s_2.e(jsEngine, "jsEngine");
        // Expected to be the application context, because the observer and audio manager built
        // later keep it.
        this.context = applicationContext;
        this.sharedAudioManager = sharedAM;
        // The listener registers itself with JavaScript and keeps only a weak reference back to
        // this controller.
        new NativeAudioListener(jsEngine, this);
        this.volumeObserverLazy = r.j.b(new VolumeObserverProvider(this));
    }

    @Override
    public void onVolumeChange(VolumeLevel volume) {
        s_2.e(volume, "volume");
        sharedAudioManager.onVolumeChange(volume);
    }
}
