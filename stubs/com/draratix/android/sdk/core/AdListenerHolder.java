// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.core;

/** Holds the listeners the app gave the SDK. */
public final class AdListenerHolder {
    public static final AdListenerHolder INSTANCE = new AdListenerHolder();

    public DraraTixIf.DraraTixAudioAdListener audioAdListener;

    private AdListenerHolder() {
    }
}
