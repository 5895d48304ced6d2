// Plain stand-in for the Pangle SDK's native request, not the real library.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
