// Plain stand-in for the Mintegral SDK's bidding native handler, not the real library.
// bidLoad answers on the main looper with one campaign; registering views logs the impression
// and makes a click on any of them report the click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        unitId = String.valueOf(properties.get("unit_id"));
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(Collections.singletonList(new CampaignEx(unitId)), 0);
        });
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + unitId;
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        for (View clickable : views) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(campaign);
            });
        }
        // Unlike the real Mintegral handler, which waits for the ad to become visible, this stub
        // logs the impression right after registration.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoggingImpression(0);
        });
    }

    public void unregisterView(View view, List<View> views, Campaign campaign) {
        for (View clickable : views) {
            clickable.setOnClickListener(null);
        }
    }

    /**
     * Empty in this stub; the real one releases the loaded ad.
     */
    public void bidRelease() {
    }
}
