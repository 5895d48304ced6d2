// Plain stand-in for the Mintegral SDK's banner view, not the real library.
// loadFromBid answers on the main looper; the impression is logged when the view is attached,
// and a click on the view is reported.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(ids);
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * Ignored here; Mintegral refreshes the banner on this interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoadSuccessed(ids);
        });
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + ids.getUnitId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onLogImpression(ids);
    }

    public void release() {
        listener = null;
    }
}
