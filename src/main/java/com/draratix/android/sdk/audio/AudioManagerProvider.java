package com.draratix.android.sdk.audio;

import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import r.p0.d.s_2;
import r.p0.d.t_2;

public final class AudioManagerProvider extends t_2 implements r.p0.c.a {

    public final VolumeObserver volumeObserver;

    public AudioManagerProvider(VolumeObserver volumeObserver) {
        super(0);
        this.volumeObserver = volumeObserver;
    }

    @Override
    public final java.lang.Object invoke() {
        // Reads volumeObserver.context, so the observer must assign its context before it first
        // asks for the audio manager.
        java.lang.Object systemService = ContextCompat.getSystemService(volumeObserver.context, AudioManager.class);
        s_2.b(systemService);
        return (AudioManager) systemService;
    }
}
