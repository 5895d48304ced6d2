/*
 * Adapts a won exchange bid to a banner mediation agent. onCleanup builds an AdRenderer from the
 * found context, sizes it from the winning bid or from fixed layout params, and then reports the
 * ad as loaded. The renderer field is the only mutable state: getView returns it, and onDispose
 * destroys it and clears it. Load failures reach onError, which maps them through ErrorMapper.
 */
package com.velvovik.adapters.exchange.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.adapters.exchange.api.rendering.AdRenderer;
import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidWinner;
import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidErrorListener;
import com.velvovik.adapters.exchange.rendering.utils.helpers.DensityUtils;
import com.velvovik.mediation.ViewAdAgent;

import org.jetbrains.annotations.NotNull;

public final class BannerBridge extends ViewAdAgent implements BidErrorListener {

    @NotNull
    private final BidResponse bidResponse;
    @NotNull
    private final BidConfig bidConfig;
    /**
     * Null until onCleanup builds it, and null again after onDispose, so callers of getView must
     * expect null.
     */
    private AdRenderer renderer;

    public BannerBridge(@NotNull String id, @NotNull BidResponse bidResponse, @NotNull BidConfig bidConfig) {
        super(id);
        this.bidResponse = bidResponse;
        this.bidConfig = bidConfig;
    }

    public void setRenderer(AdRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public AdRenderer getView() {
        return renderer;
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onError(@NotNull ExchangeApiException exception) {
        // Reports the failure with the exception message and the ErrorMapper code, so a no-bids
        // message is reported as 3.
        onAdFailedToLoad(exception.getMessage(), ErrorMapper.toErrorCode(exception), -1);
    }

    @Override
    protected void onCleanup() {
        Context context = findContext();
        AdRenderer adRenderer = new AdRenderer(context, this, bidConfig, bidResponse);
        setRenderer(adRenderer);
        BidWinner winner = bidResponse.getWinner();
        // The winner's size is used only when both sides are positive; a winner of 0 by 50, or no
        // winner at all, falls through to the fixed layout params.
        if (winner != null && winner.getWidth() > 0 && winner.getHeight() > 0) {
            int width = DensityUtils.toPixels(winner.getWidth(), context);
            int height = DensityUtils.toPixels(winner.getHeight(), context);
            View view = getView();
            if (view != null) view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            View view = getView();
            if (view != null) view.setLayoutParams(createFixedLayoutParams());
        }
        // The markup is in hand, so the banner is ready once its view exists.
        onAdLoaded();
    }

    @Override
    public void onDispose() {
        // Destroys the renderer and drops the reference, so a later getView returns null and a
        // second dispose skips the destroy.
        super.onDispose();
        AdRenderer adRenderer = getView();
        if (adRenderer != null) adRenderer.destroy();
        setRenderer(null);
    }
}
