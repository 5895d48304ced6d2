// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.core;

public interface DraraTixIf {
    interface DraraTixInitializationListener {
        void onInitialized(InitResult initResult);
    }

    interface DraraTixAudioAdListener {
        void onAdAudioStart();

        void onAdAudioEnd();
    }
}
