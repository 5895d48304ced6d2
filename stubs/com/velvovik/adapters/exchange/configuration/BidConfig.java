// Stands in for the Exchange rendering SDK's bid request configuration.
package com.velvovik.adapters.exchange.configuration;

import com.velvovik.adapters.exchange.SizeConfig;
import com.velvovik.adapters.exchange.api.data.AdFormat;
import com.velvovik.adapters.exchange.rendering.models.DisplayMode;
import com.velvovik.adapters.exchange.rendering.models.PlacementType;

import java.util.Map;

public final class BidConfig {
    public String dspName;
    private String placementId;
    private float bidFloor;
    private AdFormat adType;
    private SizeConfig sizeConfig;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBidFloor(float bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setAdType(AdFormat adType) {
        this.adType = adType;
    }

    public void setSizeConfig(SizeConfig sizeConfig) {
        this.sizeConfig = sizeConfig;
    }

    public SizeConfig getSizeConfig() {
        return sizeConfig;
    }

    public void setInterstitialAdType(AdFormat format) {
    }

    public void setDisplayMode(DisplayMode mode) {
    }

    public void setPlacementType(PlacementType type) {
    }

    public void setBidderData(Map<String, String> data) {
    }

    public void setVideoSupported(boolean supported) {
    }

    public void setVideoRequired(boolean required) {
    }

    /** A rewarded (VAST) ad grants its reward when it closes. */
    public boolean shouldReleaseContent() {
        return adType == AdFormat.VAST;
    }
}
