/* Stand-in for the Start.io SDK's ad request preferences. */
package com.startapp.sdk.adsbase.model;

import com.startapp.sdk.adsbase.Ad;

public class AdPreferences {
    private Ad.AdType type;
    private boolean muted;
    private double minCpm;
    private String adTag;
    private String placementId;
    private String keywords;
    private double latitude;
    private double longitude;

    public void setType(Ad.AdType type) {
        this.type = type;
    }

    public void muteVideo() {
        muted = true;
    }

    public void setMinCpm(double minCpm) {
        this.minCpm = minCpm;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
