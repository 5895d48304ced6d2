// Plain stand-in for the Pangle SDK's banner, not the real library. Its view reports shown when
// attached and a click when clicked.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGLoader;
import com.bytedance.sdk.openadsdk.api.PangleAd;

public class PAGBannerAd extends PangleAd {
    private final FrameLayout view;
    private PAGBannerAdInteractionListener listener;

    private PAGBannerAd(String slotId, Context context) {
        super(slotId);
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) listener.onAdShowed();
            }
        };
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    /**
     * This stub always answers loaded and ignores the request, where the Pangle SDK fetches an ad
     * and can report onError.
     */
    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGLoader.answer(listener, () -> new PAGBannerAd(slotId, PAGLoader.context));
    }

    public View getBannerView() {
        return view;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
