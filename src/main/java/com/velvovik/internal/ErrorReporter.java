package com.velvovik.internal;

import android.util.Log;

import app.ads.core.AdSize;

/**
 * Error logging and the banner size flags saved with the controllers.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void logError(Throwable error, String prefix, String tag, Throwable cause) {
        // The text holds only the error's class name; the message and stack come with the cause.
        Log.e(tag, prefix + error.getClass().getName(), cause);
    }

    /**
     * One bit per standard banner size: 1 banner, 2 leaderboard, 4 medium rectangle, 8 any other.
     */
    public static int flagFor(AdSize size) {
        // The flags are distinct bits, so several sizes can be OR-ed into one mask. equals matches
        // sizes equal to a standard one, not only the same instance.
        if (AdSize.BANNER.equals(size)) return 1;
        if (AdSize.LEADERBOARD.equals(size)) return 2;
        if (AdSize.MEDIUM_RECTANGLE.equals(size)) return 4;
        return 8;
    }
}
