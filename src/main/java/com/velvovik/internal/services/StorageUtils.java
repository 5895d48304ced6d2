package com.velvovik.internal.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static SharedPreferences getPrefs(Context context) {
        // One private file holds all SDK values, including the privacy keys and first_start.
        return context.getSharedPreferences("com.velvovik.sdk.prefs", Context.MODE_PRIVATE);
    }

    /**
     * Saves the banner size flags of the controllers built at init.
     */
    public static void saveFlags(SharedPreferences prefs, int flags) {
        prefs.edit().putInt("banner_flags", flags).apply();
    }
}
