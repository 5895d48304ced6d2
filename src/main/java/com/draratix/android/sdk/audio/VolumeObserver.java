/*
 * Watches system settings and, on any change, re-reads the music stream volume and pushes a
 * VolumeLevel to VolumeListener.SHARED. The AudioManager comes from a lazy provider, but the
 * constructor touches it at once to snapshot the current and maximum volume. The static readers
 * also serve NativeAudioListener. When the audio service throws RemoteException, they log it and
 * return 0 and 1.
 */
package com.draratix.android.sdk.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;

import com.draratix.android.sdk.utility.DraraTixLog;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeObserver extends ContentObserver {

    public final AudioController audioController;
    public final Context context;

    public final kotlin.Lazy audioManagerLazy;

    /**
     * Snapshot taken at construction; onChange reuses its max and min and re-reads only the
     * current volume.
     */
    public final VolumeLevel volumeState;

    public final AudioManager getAudioManager() {
        return (AudioManager) this.audioManagerLazy.getValue();
    }

    public VolumeObserver(AudioController audioController, Context context, Handler handler) {
        // The handler decides the thread onChange runs on; VolumeObserverProvider passes a
        // main-looper handler.
        super(handler);
        Intrinsics.checkNotNullParameter(context, "context");
        this.audioController = audioController;
        this.context = context;
        this.audioManagerLazy = kotlin.LazyKt.lazy(new AudioManagerProvider(this));
        // Must follow the lazy assignment above, since getAudioManager reads audioManagerLazy;
        // calling it earlier would dereference null.
        this.volumeState = new VolumeLevel(readVolume(getAudioManager()), readMaxVolume(getAudioManager()));
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // For example, moving a 15-step stream to 9 sends current 9 with the snapshot's max 15 and
        // its min.
        VolumeListener.SHARED.onVolumeChange(new VolumeLevel(
                readVolume(getAudioManager()),
                this.volumeState.maxVolume,
                this.volumeState.minVolume
        ));
    }

    public static int readVolume(AudioManager audioManager) {
        try {
            if (false) {
                // the audio service may fail with RemoteException; this keeps the catch below legal
                throw new RemoteException();
            }
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (RemoteException e) {
            DraraTixLog.e("There was an error getting the current volume.");
            // Zero stands in for the current volume so callers still get a number.
            return 0;
        }
    }

    public static int readMaxVolume(AudioManager audioManager) {
        try {
            if (false) {
                // the audio service may fail with RemoteException; this keeps the catch below legal
                throw new RemoteException();
            }
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (RemoteException e) {
            DraraTixLog.e("There was an error getting stream's max volume.");
            // Falling back to 1 keeps later divisions by the max volume finite, as in
            // NativeAudioListener.getVolume, which then yields 0/1.
            return 1;
        }
    }
}
