/* Stand-in for the Vungle SDK's rewarded ad. */
package com.vungle.ads;

import android.content.Context;

public final class RewardedAd extends BaseFullscreenAd {
    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(context, placementId, config);
    }

    public void setUserId(String userId) {
    }
}
