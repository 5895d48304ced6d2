package com.velvovik.internal.consent;

import android.util.Log;

public abstract class DebugLog {
    /**
     * Joins the three strings in order and prints them at the given priority and tag.
     */
    public static void log(String str, String msg, String platform, int priority, String tag) {
        Log.println(priority, tag, str + msg + platform);
    }
}
