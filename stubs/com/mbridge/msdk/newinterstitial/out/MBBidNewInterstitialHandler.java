// Plain stand-in for the Mintegral SDK's bidding interstitial, not the real library.
// loadFromBid answers on the main looper; showFromBid reports show, click, completion and close.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * Imitates Mintegral's bidding interstitial, but playVideoMute is ignored and each show reports a
 * click without any tap, unlike the real handler.
 */
public class MBBidNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int mute) {
    }

    public void loadFromBid(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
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
            listener.onAdClicked(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
