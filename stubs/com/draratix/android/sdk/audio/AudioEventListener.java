// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.audio;

/** Audio events the JavaScript runtime reports. */
public interface AudioEventListener {
    void onAudioStart();

    void onAudioEnd();
}
