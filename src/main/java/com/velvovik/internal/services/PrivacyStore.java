package com.velvovik.internal.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvovik.internal.consent.ConsentHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's privacy state: GDPR consent and CCPA opt-out (0 undefined, 1 and 2 as the settings
 * describe), the tagged audience and the privacy policy of the remote configuration.
 */
public final class PrivacyStore {
    public int gdprState;
    public int ccpaState;
    public int taggedAudience;
    public String policyText;

    /** Values set while no context was attached, saved when one attaches. */
    private static final Map<String, Integer> unsaved = new HashMap<>();

    /**
     * Saves a value under its key in the SDK's preferences, or keeps it until a context attaches.
     */
    public static void save(int value, String key) {
        Context context = SdkServices.contextService.getAppContext();
        if (context == null) {
            // Kept in memory only, and a later save of the same key overwrites it. It is lost if
            // the process ends before a context attaches.
            unsaved.put(key, value);
            return;
        }
        StorageUtils.getPrefs(context).edit().putInt(key, value).apply();
    }

    void load(SharedPreferences prefs) {
        // apply updates the in-memory preferences at once, so the reads below already see the
        // pending values.
        if (!unsaved.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, Integer> entry : unsaved.entrySet()) editor.putInt(entry.getKey(), entry.getValue());
            editor.apply();
            unsaved.clear();
        }
        // The current field is the default, so a missing key leaves it unchanged.
        gdprState = prefs.getInt("privacy_gdpr", gdprState);
        ccpaState = prefs.getInt("privacy_ccpa", ccpaState);
    }

    /**
     * True when the user opted out of the sale of data.
     */
    public boolean hasCcpaRestriction() {
        return ccpaState == 1;
    }

    /**
     * Consent is required when the CMP says GDPR applies and no GDPR value is set yet.
     */
    public boolean isConsentRequired() {
        // Any GDPR value already set, or no context to read the CMP preferences, means consent is
        // reported as not required.
        if (gdprState != 0 || SdkServices.contextService.getAppContext() == null) return false;
        return ConsentHelper.getPreferences().getInt("IABTCF_gdprApplies", 0) == 1;
    }

    public int mapStatus(int status) {
        return status;
    }
}
