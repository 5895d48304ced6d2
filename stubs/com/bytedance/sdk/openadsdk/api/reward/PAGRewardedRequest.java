// Plain stand-in for the Pangle SDK's rewarded request, not the real library.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
