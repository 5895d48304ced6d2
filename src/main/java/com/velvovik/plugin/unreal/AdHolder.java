package com.velvovik.plugin.unreal;

import app.ads.core.AdInfo2;
import app.ads.core.AdListener;
import app.ads.core.AdStatusCode;

/**
 * One fullscreen slot (1 interstitial, 2 rewarded, 5 native): forwards the slot's load events,
 * and as the show listener its show events, to the host under its callback id. Event ids: 2
 * presented (the impression is kept for getImpression), 3 show failed, 4 completed, 5 clicked,
 * 6 closed, 7 loaded, 8 load failed.
 */
final class AdHolder implements AdListener {

    private final int callbackId;
    AdInfo2 impression;

    AdHolder(int callbackId) {
        this.callbackId = callbackId;
    }

    void onAdLoaded() {
        // Load events carry 0 or the status code.
        CASUEvent.callback(callbackId, 7, 0);
    }

    void onAdFailedToLoad(AdStatusCode error) {
        CASUEvent.callback(callbackId, 8, error);
    }

    @Override
    public void onAdLoaded(AdInfo2 ad) {
        // Each presentation replaces the kept impression.
        impression = ad;
        CASUEvent.callback(callbackId, 2, 0);
    }

    @Override
    public void onAdShown() {
        CASUEvent.callback(callbackId, 5, 0);
    }

    @Override
    public void onComplete() {
        CASUEvent.callback(callbackId, 4, 0);
    }

    @Override
    public void onClosed() {
        CASUEvent.callback(callbackId, 6, 0);
    }

    @Override
    public void onAdError(String message) {
        // The message is wrapped in AdStatusCode. An unknown message gives the value 0.
        CASUEvent.callback(callbackId, 3, new AdStatusCode(message));
    }
}
