/*
 * Lazy initializer for VolumeObserver's AudioManager. It looks the service up through the
 * observer's context and fails at once if the system returns none, rather than handing back null.
 */
package com.draratix.android.sdk.audio;

import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AudioManagerProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    public final VolumeObserver volumeObserver;

    public AudioManagerProvider(VolumeObserver volumeObserver) {
        super(0);
        this.volumeObserver = volumeObserver;
    }

    @Override
    public final java.lang.Object invoke() {
        java.lang.Object systemService = ContextCompat.getSystemService(volumeObserver.context, AudioManager.class);
        Intrinsics.checkNotNull(systemService);
        return systemService;
    }
}
