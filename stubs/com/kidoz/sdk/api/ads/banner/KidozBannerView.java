// Plain stand-in for the Kidoz SDK's banner view, not the real library.
// load answers on the main looper; show reports shown and impression.
package com.kidoz.sdk.api.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class KidozBannerView extends FrameLayout {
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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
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
