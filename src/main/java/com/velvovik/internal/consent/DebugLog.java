/*
 * Writes one log line at the given priority and tag, made by joining source, separator and
 * message.
 */
package com.velvovik.internal.consent;

import android.util.Log;

public abstract class DebugLog {
    public static void log(String source, String separator, String message, int priority, String tag) {
        Log.println(priority, tag, source + separator + message);
    }
}
