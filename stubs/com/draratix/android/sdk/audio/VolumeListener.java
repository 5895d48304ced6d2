// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.audio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface VolumeListener {
    /** Receives every device volume change and hands it to the listeners added to it. */
    Shared SHARED = new Shared();

    void onVolumeChange(VolumeLevel volume);

    final class Shared implements VolumeListener {
        private final List<VolumeListener> listeners = new CopyOnWriteArrayList<>();

        public void add(VolumeListener listener) {
            listeners.add(listener);
        }

        public void remove(VolumeListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onVolumeChange(VolumeLevel volume) {
            for (VolumeListener listener : listeners) listener.onVolumeChange(volume);
        }
    }
}
