// Plain stand-in for the Kidoz SDK's full-screen ad, not the real library.
// show reports shown, impression, the reward (rewarded only) and close on the main looper.
package com.kidoz.sdk.api.ads.fullscreen;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private boolean loaded = true;

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(this::play);
    }

    protected abstract void play();
}
