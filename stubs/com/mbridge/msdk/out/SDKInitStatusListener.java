// Plain stand-in for the Mintegral SDK's init listener, not the real library.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String error);
}
