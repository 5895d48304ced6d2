/*
 * Declares a pluggable renderer for bid ads: a caller can ask canRender whether a bid
 * configuration suits it, and createView then builds an Android View from that configuration and a
 * winning bid, reporting through the error and load listeners. The name, render type and JSON
 * payload describe the renderer itself.
 */
package com.velvovik.adapters.exchange.api.rendering.pluginrenderer;

import android.content.Context;
import android.view.View;

import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidErrorListener;
import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidLoadListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface PluginRenderer {

    String getName();

    @NotNull
    String getRenderType();

    boolean canRender(@NotNull BidConfig bidConfig);

    /**
     * The result may be null, and bidWinner may also be null, so implementations must cope with no
     * winning bid.
     */
    @Nullable
    View createView(@NotNull Context context,
                    @NotNull BidErrorListener bidErrorListener,
                    @NotNull BidLoadListener bidLoadListener,
                    @NotNull BidConfig bidConfig,
                    @Nullable BidResponse bidWinner);

    @NotNull
    JSONObject getPayload();
}
