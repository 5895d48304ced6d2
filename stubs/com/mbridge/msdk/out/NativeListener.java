// Plain stand-in for the Mintegral SDK's native listener holder, not the real library.
package com.mbridge.msdk.out;

import java.util.List;

public final class NativeListener {
    private NativeListener() {
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<?> frames);

        void onLoggingImpression(int adSourceType);
    }
}
