/*
 * Adapts a won exchange bid to a full-screen mediation agent for interstitial and rewarded ads.
 * onCleanup creates a BidDisplay from the found context, loads it with the config and response,
 * and keeps it; the display's callbacks are passed on as the agent's loaded, shown, clicked and
 * closed events. onActivityAttached shows the display, or calls showNotReady when none exists.
 * onDispose hands the display to detachTargetLater and clears the field, and detachTarget destroys
 * any BidDisplay it receives.
 */
package com.velvovik.adapters.exchange.bridge;

import android.app.Activity;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.display.BidDisplay;
import com.velvovik.adapters.exchange.rendering.bidding.interfaces.BidDisplayListener;
import com.velvovik.mediation.MediationAgent;

import org.jetbrains.annotations.NotNull;

public final class InterstitialBridge extends MediationAgent implements BidDisplayListener {

    @NotNull
    private final BidResponse bidResponse;
    @NotNull
    private final BidConfig bidConfig;
    /**
     * Set only after load returns in onCleanup, and null again after onDispose.
     */
    private BidDisplay display;

    public InterstitialBridge(@NotNull String id, @NotNull BidResponse bidResponse, @NotNull BidConfig bidConfig) {
        super(id);
        this.bidResponse = bidResponse;
        this.bidConfig = bidConfig;
    }

    @Override
    public boolean isCached() {
        BidDisplay display = this.display;
        // Reports cached only when a display exists and the base class also reports cached.
        return display != null && super.isCached();
    }

    @Override
    public void startRequest() {
        scheduleDestroy();
    }

    @Override
    public void onClosed() {
        // Content is released only when the config asks for it, and always before the close is
        // reported.
        if (bidConfig.shouldReleaseContent()) {
            releaseContent();
        }
        onAdClosed();
    }

    @Override
    public void onClicked() {
        onAdClicked();
    }

    @Override
    public void onDisplayLoaded() {
        onAdLoaded();
    }

    @Override
    public void onShown() {
        onAdShown();
    }

    @Override
    public void onError(@NotNull ExchangeApiException exception) {
        onAdFailedToLoad(exception.getMessage(), ErrorMapper.toErrorCode(exception), -1);
    }

    @Override
    protected void detachTarget(@NotNull Object target) {
        // Targets that are not a BidDisplay are ignored.
        if (target instanceof BidDisplay) {
            ((BidDisplay) target).destroy();
        }
    }

    @Override
    protected void onCleanup() throws ExchangeApiException {
        BidDisplay bidDisplay = new BidDisplay(findContext(), this);
        // If load throws ExchangeApiException, the field stays unset, because it is assigned only
        // after load returns.
        bidDisplay.load(bidConfig, bidResponse);
        display = bidDisplay;
    }

    @Override
    public void onActivityAttached(@NotNull Activity activity) {
        BidDisplay display = this.display;
        if (display != null) {
            display.show();
        } else {
            showNotReady();
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Clearing the field makes isCached false and sends a later onActivityAttached to
        // showNotReady.
        detachTargetLater(display);
        display = null;
    }
}
