// Plain stand-in for the Pangle SDK's reward item, not the real library.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
