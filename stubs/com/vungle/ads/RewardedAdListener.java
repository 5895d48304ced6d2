/* Stand-in for the Vungle SDK's rewarded listener. */
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd ad);
}
