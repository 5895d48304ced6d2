// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.core;

public enum DraraTixState {
    NOT_INITIALIZED,
    INITIALIZATION_COMPLETE
}
