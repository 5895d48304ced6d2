// Stands in for the Exchange rendering SDK's bid loader: answers on the main looper with a USD bid
// sized from the config (a fullscreen bid has no size), or with the error a test sets.
package com.velvovik.adapters.exchange.rendering.bidding.loader;

import android.os.Handler;
import android.os.Looper;

import com.velvovik.adapters.exchange.Size;
import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidWinner;
import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidListener;

public final class BidLoader {
    private static ExchangeApiException nextError;

    private final BidConfig config;
    private final BidListener listener;
    private boolean canceled;

    public BidLoader(BidConfig config, BidListener listener) {
        this.config = config;
        this.listener = listener;
    }

    /** The next bid request fails with this error. */
    public static void setNextError(ExchangeApiException error) {
        nextError = error;
    }

    public void start() {
        ExchangeApiException error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (canceled) return;
            if (error != null) {
                listener.onError(error);
                return;
            }
            Size size = config.getSizeConfig() != null ? config.getSizeConfig().getSizes().get(0) : new Size(0, 0);
            listener.onBidLoaded(new BidResponse(config, new BidWinner(size.getWidth(), size.getHeight(), 2.0), "USD", -1));
        });
    }

    public void cancel() {
        canceled = true;
    }
}
