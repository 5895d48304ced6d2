// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.placement;

public enum PlacementType {
    INVALID,
    INTERSTITIAL,
    REWARDED
}
