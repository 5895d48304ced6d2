package com.velvovik.internal.bidding;

import android.util.Log;

/**
 * Logs a tagged message in two parts.
 */
public final class BidLogger {
    private BidLogger() {
    }

    public static void log(String source, String message, int priority, String tag) {
        // The two parts are joined without a separator, so the message carries its own leading
        // text such as ": ".
        Log.println(priority, tag, source + message);
    }
}
