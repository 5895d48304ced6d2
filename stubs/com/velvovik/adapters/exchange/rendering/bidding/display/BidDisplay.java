// Stands in for the Exchange rendering SDK's fullscreen display of a won bid: a load answers on
// the main looper; a show reports shown, click and close.
package com.velvovik.adapters.exchange.rendering.bidding.display;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.interfaces.BidDisplayListener;

public final class BidDisplay {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BidDisplayListener listener;
    private boolean destroyed;

    public BidDisplay(Context context, BidDisplayListener listener) {
        this.listener = listener;
    }

    public void load(BidConfig config, BidResponse response) throws ExchangeApiException {
        if (response.getWinner() == null) throw new ExchangeApiException("No bids");
        main.post(listener::onDisplayLoaded);
    }

    public void show() {
        main.post(() -> {
            if (destroyed) return;
            listener.onShown();
            listener.onClicked();
            listener.onClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
