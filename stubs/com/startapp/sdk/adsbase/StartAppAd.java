/*
 * Stand-in for the Start.io SDK's full-screen ad: a load answers on the main looper; a show
 * reports displayed, a click, the completed video of a rewarded ad and hidden. A load fails only
 * after a test's setLoadError.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd extends Ad {
    public enum AdMode {AUTOMATIC, REWARDED_VIDEO}

    private static String loadError;
    private static int loads;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VideoListener videoListener;
    private boolean ready;

    public StartAppAd(Context context) {
    }

    /** The next loads fail with this message; null lets them succeed. */
    public static void setLoadError(String message) {
        loadError = message;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
        String error = loadError;
        main.post(() -> {
            if (error != null) {
                errorMessage = error;
                listener.onFailedToReceiveAd(this);
                return;
            }
            adId = mode.name().toLowerCase() + "-" + (++loads);
            ready = true;
            listener.onReceiveAd(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setContext(Context context) {
    }

    /**
     * Always returns true and plays, even with no ad loaded; the Start.io SDK returns false then.
     */
    public boolean showAd(AdDisplayListener listener) {
        ready = false;
        main.post(() -> {
            listener.adDisplayed(this);
            listener.adClicked(this);
            if (videoListener != null) videoListener.onVideoCompleted();
            listener.adHidden(this);
        });
        return true;
    }
}
