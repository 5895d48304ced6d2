// Plain stand-in for the Kidoz SDK's banner view, not the real library.
// load answers on the main looper; show reports shown and impression.
package com.kidoz.sdk.api.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kidoz.sdk.api.general.KidozError;

public class KidozBannerView extends FrameLayout {
    /** A test sets an error that the next load reports; it is used once. */
    public static KidozError nextLoadError;

    private BannerAdCallback listener;

    public KidozBannerView(Activity activity) {
        super(activity);
    }

    public void setLayoutWithoutShowing() {
    }

    public void setKidozBannerListener(BannerAdCallback listener) {
        this.listener = listener;
    }

    public void load() {
        KidozError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error != null) listener.onAdFailedToLoad(error);
            else listener.onAdLoaded();
        });
    }

    public void show() {
        if (listener == null) return;
        listener.onAdShown();
        listener.onAdImpression();
    }

    public void destroy() {
        listener = null;
    }
}
