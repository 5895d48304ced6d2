/*
 * Static helpers for consent code: a cached accessor for the app's default shared preferences, and
 * a lookup from a consent management platform id to a display name. The weak preferences reference
 * is the only state they keep.
 */
package com.velvovik.internal.consent;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvovik.internal.services.SdkServices;

import java.lang.ref.WeakReference;

public abstract class ConsentHelper {
    /**
     * Holds the preferences without keeping them alive; once the referent has been collected,
     * getPreferences fetches and caches them again.
     */
    public static WeakReference preferencesRef;

    // Default shared preferences, cached through a weak reference
    public static SharedPreferences getPreferences() {
        WeakReference ref = preferencesRef;
            SharedPreferences preferences;
        if( ref != null){
         preferences = (SharedPreferences)    ref.get();
        } else {
        preferences = null;
        }
        if (preferences == null) {
            // Resolved through the application context of the context service's current context,
            // so the same default preferences file is used whichever context is current.
            preferences = PreferenceManager.getDefaultSharedPreferences(SdkServices.contextService.getContext().getApplicationContext());
            preferencesRef = new WeakReference<>(preferences);
        }
        return preferences;
    }

    /**
     * Returns the name of a consent management platform by its CMP id.
     */
    public static String getCmpName(int cmpKind) {
        String result;

        // Each listed id maps to one fixed name, and any other value, including 0 and negatives,
        // falls to default; for example, 999 yields "Unknown Id: 999", so the result is never
        // null.
        switch (cmpKind) {
            case 2:
                result = "SFBX";
                break;
            case 3:
                result = "Liveramp";
                break;
            case 5:
                result = "Usercentrics";
                break;
            case 6:
                result = "Sourcepoint Dialogue";
                break;
            case 7:
                result = "Didomi";
                break;
            case 10:
                result = "Quantcast Choices";
                break;
            case 21:
                result = "Traffective";
                break;
            case 28:
                result = "Onetrust / Cookiepro";
                break;
            case 31:
                result = "Consentmanager";
                break;
            case 35:
                result = "BurdaForward GmbH";
                break;
            case 76:
                result = "Sibbo";
                break;
            case 90:
                result = "Commanders Act";
                break;
            case 123:
                result = "Iubenda";
                break;
            case 171:
                result = "Viber Media";
                break;
            case 300:
                result = "Google UMP";
                break;
            case 303:
                result = "Impala";
                break;
            case 306:
                result = "mobile.de";
                break;
            case 309:
                result = "Kleinanzeigen";
                break;
            case 318:
                result = "Seven.One Entertainment";
                break;
            case 348:
                result = "Outfit7";
                break;
            case 397:
                result = "Autoscout24";
                break;
            default:
                result = "Unknown Id: " + cmpKind;
        }

        return result;
    }
}
