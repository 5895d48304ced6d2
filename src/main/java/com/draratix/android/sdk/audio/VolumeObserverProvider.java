/*
 * Lazy initializer that AudioController uses to build its VolumeObserver. It passes the
 * controller's context and a main-looper Handler, so content change callbacks are delivered on the
 * main thread.
 */
package com.draratix.android.sdk.audio;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Lambda;

public final class VolumeObserverProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public final AudioController audioController;

    public VolumeObserverProvider(AudioController audioController) {
        super(0);
        this.audioController = audioController;
    }

    @Override
    public final java.lang.Object invoke() {
        return new VolumeObserver(
                audioController,
                audioController.context,
                new Handler(Looper.getMainLooper())
        );
    }
}
