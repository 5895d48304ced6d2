// Stands in for the Exchange rendering SDK's banner view that renders a won bid's markup.
package com.velvovik.adapters.exchange.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidErrorListener;

public class AdRenderer extends FrameLayout {
    public AdRenderer(Context context, BidErrorListener errorListener, BidConfig config, BidResponse response) {
        super(context);
    }

    public void destroy() {
    }
}
