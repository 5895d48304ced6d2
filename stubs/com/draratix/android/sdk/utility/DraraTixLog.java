// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.utility;

import android.util.Log;

public final class DraraTixLog {
    private static boolean debug;

    private DraraTixLog() {
    }

    public static void enableDebugLogs(boolean enabled) {
        debug = enabled;
    }

    public static void e(String message) {
        Log.e("DraraTix", message);
    }
}
