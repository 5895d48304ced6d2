// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.utility;

public final class DraraTixProperties {
    public static final String version = "6.4.2";

    private DraraTixProperties() {
    }
}
