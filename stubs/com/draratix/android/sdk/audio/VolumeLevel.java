// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.audio;

public final class VolumeLevel {
    public final int currentVolume;
    public final int maxVolume;
    public final int minVolume;

    public VolumeLevel(int currentVolume, int maxVolume) {
        this(currentVolume, maxVolume, 0);
    }

    public VolumeLevel(int currentVolume, int maxVolume, int minVolume) {
        this.currentVolume = currentVolume;
        this.maxVolume = maxVolume;
        this.minVolume = minVolume;
    }
}
