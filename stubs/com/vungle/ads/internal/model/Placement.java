/* Stand-in for the Vungle SDK's placement: its format ("banner", "mrec", "native", "interstitial", "rewarded") and header bidding flag. */
package com.vungle.ads.internal.model;

public final class Placement {
    private final String type;
    private final boolean headerBidding;

    public Placement(String type, boolean headerBidding) {
        this.type = type;
        this.headerBidding = headerBidding;
    }

    public boolean isNative() {
        return type.equals("native");
    }

    public boolean isMREC() {
        return type.equals("mrec");
    }

    public boolean isBanner() {
        return type.equals("banner");
    }

    public boolean isInterstitial() {
        return type.equals("interstitial");
    }

    public boolean isRewardedVideo() {
        return type.equals("rewarded");
    }

    public boolean getHeaderBidding() {
        return headerBidding;
    }
}
