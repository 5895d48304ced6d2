// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.core;

public enum DraraTixErrors {
    /** A show was asked for while the placement had no ad. */
    AD_NOT_AVAILABLE
}
