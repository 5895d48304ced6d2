// Plain stand-in for the Pangle SDK's client bidding notices, not the real library.
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double price);

    void loss(Double price, String reason, String winner);
}
