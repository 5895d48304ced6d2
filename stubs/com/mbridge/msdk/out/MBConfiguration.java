// Plain stand-in for the Mintegral SDK's version holder, not the real library.
package com.mbridge.msdk.out;

public final class MBConfiguration {
    public static final String SDK_VERSION = "MAL_16.8.81";

    private MBConfiguration() {
    }
}
