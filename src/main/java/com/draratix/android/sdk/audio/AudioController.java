/*
 * Connects an ad session's audio state to the JavaScript engine and to a shared volume listener.
 * Construction registers a NativeAudioListener with the JS engine. That listener holds this
 * controller only weakly. The controller's VolumeObserver is built lazily on first use, and every
 * VolumeLevel passed to onVolumeChange is forwarded unchanged to sharedListener.
 */
package com.draratix.android.sdk.audio;

import android.content.Context;

import com.draratix.android.sdk.core.js.JsEngine;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the volume observer for an ad session and forwards volume changes to the shared listener.
 */
public final class AudioController implements VolumeListener {

    public final Context context;

    public final VolumeListener sharedListener;

    /**
     * The Kotlin lazy defers building the VolumeObserver, and with it the AudioManager lookup and
     * volume snapshot, until NativeAudioListener first asks for it.
     */
    public final kotlin.Lazy volumeObserverLazy;

    public AudioController(Context applicationContext, VolumeListener sharedListener, JsEngine jsEngine) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(sharedListener, "sharedListener");
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        this.context = applicationContext;
        this.sharedListener = sharedListener;
        this.volumeObserverLazy = kotlin.LazyKt.lazy(new VolumeObserverProvider(this));
        // The instance is not stored here. Its constructor registers it with the JS engine under
        // its own interface name.
        new NativeAudioListener(jsEngine, this);
    }

    @Override
    public void onVolumeChange(VolumeLevel volume) {
        Intrinsics.checkNotNullParameter(volume, "volume");
        sharedListener.onVolumeChange(volume);
    }
}
