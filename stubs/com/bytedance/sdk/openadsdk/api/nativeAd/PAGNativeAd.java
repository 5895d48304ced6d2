// Plain stand-in for the Pangle SDK's native ad, not the real library. Registering views reports
// shown on the main looper and makes a click on any clickable view report the click.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PAGLoader;
import com.bytedance.sdk.openadsdk.api.PangleAd;

import java.util.List;

public class PAGNativeAd extends PangleAd {
    private final PAGNativeAdData data = new PAGNativeAdData(PAGLoader.context);

    private PAGNativeAd(String slotId) {
        super(slotId);
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGLoader.answer(listener, () -> new PAGNativeAd(slotId));
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        new Handler(Looper.getMainLooper()).post(listener::onAdShowed);
    }
}
