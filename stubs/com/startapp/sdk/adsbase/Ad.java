/* Stand-in for the Start.io SDK's ad: its id and the message of its last failure. */
package com.startapp.sdk.adsbase;

public class Ad {
    public enum AdType {REWARDED_VIDEO}

    String adId;
    String errorMessage;

    public String getAdId() {
        return adId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
