// Stands in for the Exchange rendering SDK's fullscreen display listener.
package com.velvovik.adapters.exchange.rendering.bidding.interfaces;

import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidErrorListener;

public interface BidDisplayListener extends BidErrorListener {
    void onDisplayLoaded();

    void onShown();

    void onClicked();

    void onClosed();
}
