// Plain stand-in for the Pangle SDK's load listener, not the real library.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}
