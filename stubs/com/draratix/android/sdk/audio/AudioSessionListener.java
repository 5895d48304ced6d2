// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.audio;

/** The audio state the JavaScript runtime reads and the session it switches. */
public interface AudioSessionListener {
    boolean getIsMuted();

    String getAudioCategory();

    double getVolume();

    String startAudioSession();

    void setActive(boolean isActive, long sessionId);
}
