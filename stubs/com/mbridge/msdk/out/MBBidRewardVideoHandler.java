// Plain stand-in for the Mintegral SDK's bidding rewarded video, not the real library.
// loadFromBid answers on the main looper; showFromBid reports show, click, completion and a
// close with a complete view.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBBidRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in Mintegral it sets whether the video plays muted.
     */
    public void playVideoMute(int mute) {
    }

    public void loadFromBid(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + ids.getUnitId();
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            listener.onVideoAdClicked(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
