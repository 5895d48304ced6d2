/*
 * Stand-in for the Unity Ads SDK's banner view: a load answers on the main looper; once attached
 * to a window the banner reports shown and a click. A load fails only after a test's setLoadError.
 */
package com.unity3d.services.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAdsLoadOptions;

public class BannerView extends FrameLayout {
    private static BannerErrorInfo loadError;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IListener listener;

    public BannerView(Context context, String placementId, UnityBannerSize size) {
        super(context);
    }

    /** The next loads fail with this error; null lets them succeed. */
    public static void setLoadError(BannerErrorInfo error) {
        loadError = error;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load(UnityAdsLoadOptions options) {
        BannerErrorInfo error = loadError;
        main.post(() -> {
            if (listener == null) return;
            if (error == null) listener.onBannerLoaded(this);
            else listener.onBannerFailedToLoad(this, error);
        });
    }

    /**
     * Reports a click on each attach, untapped; the Unity Ads banner reports clicks only on taps.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(() -> {
            if (listener == null) return;
            listener.onBannerShown(this);
            listener.onBannerClick(this);
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerShown(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
