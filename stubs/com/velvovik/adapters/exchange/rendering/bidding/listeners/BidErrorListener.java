// Stands in for the Exchange rendering SDK's error listener.
package com.velvovik.adapters.exchange.rendering.bidding.listeners;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;

public interface BidErrorListener {
    void onError(ExchangeApiException exception);
}
