/*
 * Answers JavaScript queries about the device audio through AudioController's VolumeObserver. It
 * also starts or stops watching system settings when script marks the session active or inactive.
 * Each method first resolves the weak reference to the controller. Once the controller is gone,
 * the getters return fixed defaults (false, "Unknown", 0) and setActive does nothing.
 */
package com.draratix.android.sdk.audio;

import android.provider.Settings;

import com.draratix.android.sdk.core.js.JsEngine;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Exposes the device audio state to JavaScript as HYPRNativeAudioListener.
 */
public final class NativeAudioListener implements AudioSessionListener {

    /**
     * Held weakly, so this JS-registered object does not by itself keep the controller or its
     * context reachable.
     */
    public final WeakReference<AudioController> audioController;

    public NativeAudioListener(JsEngine jsEngine, AudioController audioController) {
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        Intrinsics.checkNotNullParameter(audioController, "audioController");
        jsEngine.addJavascriptInterface("HYPRNativeAudioListener", this);
        this.audioController = new WeakReference<>(audioController);
    }

    @Override
    public boolean getIsMuted() {
        AudioController controller = audioController.get();
        if (controller != null) {
            // creates the volume observer if needed; muting is not reported
            controller.volumeObserverLazy.getValue();
        }
        return false;
    }

    @Override
    public String getAudioCategory() {
        String category = "Unknown";
        AudioController controller = audioController.get();
        if (controller != null) {
            // Forces the observer into existence, as getIsMuted does; the category reported is
            // fixed and does not depend on the stream state.
            controller.volumeObserverLazy.getValue();
            category = "STREAM_MUSIC";
        }
        return category;
    }

    @Override
    public double getVolume() {
        double volume = 0;
        AudioController controller = audioController.get();
        if (controller != null) {
            // Volume is a fraction of the music stream's maximum. For example, 7 of 15 gives about
            // 0.467. If both reads fail, readVolume gives 0 and readMaxVolume gives 1, so the
            // result is 0.0.
            VolumeObserver volumeObserver = (VolumeObserver) controller.volumeObserverLazy.getValue();
            volume = (double) VolumeObserver.readVolume(volumeObserver.getAudioManager())
                    / VolumeObserver.readMaxVolume(volumeObserver.getAudioManager());
        }
        return volume;
    }

    @Override
    public String startAudioSession() {
        // No session is created; script always gets null back.
        return null;
    }

    @Override
    public void setActive(boolean isActive, long sessionId) {
        AudioController controller = audioController.get();
        if (controller != null) {
            if (isActive) {
                // Listens to every Settings.System URI including descendants, so any system
                // setting change calls the observer's onChange.
                controller.context.getContentResolver().registerContentObserver(
                        Settings.System.CONTENT_URI, true, (VolumeObserver) controller.volumeObserverLazy.getValue()
                );
            }
            else
            {
                // Unregisters the same lazily made observer; if none existed yet, getValue creates
                // one just to remove it.
                controller.context.getContentResolver().unregisterContentObserver(
                        (VolumeObserver) controller.volumeObserverLazy.getValue()
                );
            }
        }
    }
}
