/* Stand-in for the Vungle SDK's interstitial ad. */
package com.vungle.ads;

import android.content.Context;

public final class InterstitialAd extends BaseFullscreenAd {
    public InterstitialAd(Context context, String placementId, AdConfig config) {
        super(context, placementId, config);
    }
}
