/* Stand-in for the Start.io SDK's rewarded video listener. */
package com.startapp.sdk.adsbase.adlisteners;

public interface VideoListener {
    void onVideoCompleted();
}
