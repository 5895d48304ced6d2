/*
 * Lets the shared bindAd helper store a loaded Pangle ad on any adapter.
 */
package com.velvovik.adapters.pangle;

import com.bytedance.sdk.openadsdk.api.PangleAd;

public interface PangleAdHolder {

    PangleAd getAd();

    void setAd(PangleAd pangleAd);

}
