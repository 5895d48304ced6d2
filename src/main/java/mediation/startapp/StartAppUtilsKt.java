package mediation.startapp;

import android.location.Location;

import com.velvovik.mediation.i;
import com.startapp.sdk.adsbase.model.AdPreferences;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;

import java.lang.reflect.Field;
import java.util.Set;

import app.ads.core.q_2;

import r.j0.n_2;
import r.p0.d.s_2;
import r.w0.h;

public abstract class StartAppUtilsKt {
    /**
     * Builds fresh preferences each call from the agent's values and the shared targeting data.
     */
    public static final AdPreferences toAdPreferences(i $this$toAdPreferences) {
        s_2.e($this$toAdPreferences, "<this>");
        AdPreferences pref = new AdPreferences();
        // A min CPM is set only when positive. Zero or a negative value leaves the preference
        // unset.
        if ($this$toAdPreferences.n() > 0.0d) {
            pref.setMinCpm($this$toAdPreferences.n());
        }
        pref.setAdTag($this$toAdPreferences.z());
        pref.setPlacementId($this$toAdPreferences.x().getLabel());
        q_2 targeting = p.b.a.r.a.b;
        Set<String> keywords = targeting.c();
        // Null keywords or a null location leave those preferences untouched. The keywords go in
        // as one string built with "," as separator.
        if (keywords != null) {
            pref.setKeywords(n_2.R(keywords, ",", null, null, 0, null, null, 62, null));
        }
        Location location = targeting.d();
        if (location != null) {
            pref.setLatitude(location.getLatitude());
            pref.setLongitude(location.getLongitude());
        }
        return pref;
    }

    // Resets a StartApp auto-load limit field to zero through reflection.
    private static final void clearLimitField(i agent, MetaData metaData, String fieldName) {
        try {
            Field declaredField = metaData.getClass().getDeclaredField(fieldName);
            // Access is reset to false after the write so the field does not stay open.
            declaredField.setAccessible(true);
            declaredField.setInt(metaData, 0);
            declaredField.setAccessible(false);
        } catch (Throwable e) {
            // Any failure, including a missing field, is reported through u0 and swallowed, so
            // error handling of the load still goes on.
            agent.u0(e.toString());
        }
    }

    public static final void handleLoadError(i $this$handleLoadError, String errorMessage) {
        s_2.e($this$handleLoadError, "<this>");
        // The limits are reset on every load failure before the error is reported.
        resetAutoLoadLimits($this$handleLoadError);
        // Error mapping: null gives d0(0); a match on "204" or "Empty Response" gives d0(3); the
        // exact text "serving ads disabled" gives f0 with 6; anything else gives f0 with 0.
        if (errorMessage == null) {
            $this$handleLoadError.d0(0);
        } else if (h.L(errorMessage, "204", false, 2, null) || h.L(errorMessage, "Empty Response", false, 2, null)) {
            $this$handleLoadError.d0(3);
        } else if (s_2.a(errorMessage, "serving ads disabled")) {
            i.f0($this$handleLoadError, errorMessage, 6, 0, 4, null);
        } else {
            i.f0($this$handleLoadError, errorMessage, 0, 0, 4, null);
        }
    }

    public static final void resetAutoLoadLimits(i $this$resetAutoLoadLimits) {
        s_2.e($this$resetAutoLoadLimits, "<this>");
        MetaData metaData = MetaData.C();
        s_2.d(metaData, "C()");
        int cAmount = metaData.W();
        int cPreCache = metaData.X();
        // Each field is cleared only when its matching value read above is positive, so reflection
        // runs only when there is a limit to clear.
        if (cAmount > 0) {
            clearLimitField($this$resetAutoLoadLimits, metaData, "stopAutoLoadAmount");
        }
        if (cPreCache > 0) {
            clearLimitField($this$resetAutoLoadLimits, metaData, "stopAutoLoadPreCacheAmount");
        }
    }
}
