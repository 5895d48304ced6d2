// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.placement;

import com.draratix.android.sdk.core.DraraTixErrors;

public interface DraraTixShowListener {
    void onAdStarted(Placement placement);

    void onAdDisplayError(Placement placement, DraraTixErrors error);

    void onAdImpression(Placement placement);

    void onAdClosed(Placement placement, boolean finished);
}
