// Plain stand-in for the Mintegral SDK's bid listener (its own spelling), not the real library.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String message);

    void onSuccessed(BidResponsed response);
}
