// Plain stand-in for the Pangle SDK's interstitial request, not the real library.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
