package com.draratix.android.sdk.audio;

import android.os.Handler;
import android.os.Looper;

import r.p0.d.t_2;

public final class VolumeObserverProvider extends t_2 implements r.p0.c.a {
    public final AudioController audioController;

    public VolumeObserverProvider(AudioController audioController) {
        super(0);
        this.audioController = audioController;
    }

    @Override
    public final java.lang.Object invoke() {
        // Creates a new observer on each call. Its main-looper handler makes onChange run on the
        // main thread.
        return new VolumeObserver(
                audioController,
                audioController.context,
                new Handler(Looper.getMainLooper())
        );
    }
}
