/*
 * Builds StartApp ad preferences from a mediation agent and the global targeting settings, and
 * maps StartApp load failures onto mediation failure calls. handleLoadError first zeroes any
 * positive auto-load stop limit on the MetaData from getInstance() through reflection, and only
 * then reports the failure to the agent.
 */
package mediation.startapp;

import android.location.Location;

import com.velvovik.mediation.MediationAgent;
import com.startapp.sdk.adsbase.model.AdPreferences;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;

import java.lang.reflect.Field;
import java.util.Set;

import app.ads.core.TargetingInfo;
import app.ads.core.sdk.AdsConfig;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class StartAppUtilsKt {
    public static final AdPreferences toAdPreferences(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        AdPreferences pref = new AdPreferences();
        // Only a positive price becomes the minimum CPM; zero or negative leaves the preference
        // unset.
        if (agent.getPrice() > 0.0d) {
            pref.setMinCpm(agent.getPrice());
        }
        // The agent's placement id goes into the ad tag, while the StartApp placement id takes the
        // network label.
        pref.setAdTag(agent.getPlacementId());
        pref.setPlacementId(agent.getNetworkInfo().getLabel());
        TargetingInfo targeting = AdsConfig.targeting;
        Set<String> keywords = targeting.getKeywords();
        if (keywords != null) {
            // A limit of -1 means no truncation, so keywords {"a","b"} become "a,b".
            pref.setKeywords(CollectionsKt.joinToString(keywords, ",", "", "", -1, "...", null));
        }
        Location location = targeting.getLocation();
        if (location != null) {
            pref.setLatitude(location.getLatitude());
            pref.setLongitude(location.getLongitude());
        }
        return pref;
    }

    // Resets a StartApp auto-load limit field to zero through reflection.
    private static final void clearLimitField(MediationAgent agent, MetaData metaData, String fieldName) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so a
            // field declared higher up throws and is logged.
            Field declaredField = metaData.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.setInt(metaData, 0);
            declaredField.setAccessible(false);
        } catch (Throwable e) {
            // Any failure, including a missing field, is reported through logError and swallowed,
            // so error handling of the load still goes on.
            agent.logError(e.toString());
        }
    }

    public static final void handleLoadError(MediationAgent agent, String errorMessage) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        resetAutoLoadLimits(agent);
        // Error mapping: null gives failAsync(0); a match on "204" or "Empty Response" gives
        // failAsync(3); the exact text "serving ads disabled" gives onAdFailedToLoad with 6;
        // anything else gives onAdFailedToLoad with 0.
        if (errorMessage == null) {
            agent.failAsync(0);
        } else if (StringsKt.contains(errorMessage, "204", false) || StringsKt.contains(errorMessage, "Empty Response", false)) {
            agent.failAsync(3);
        } else if (Intrinsics.areEqual(errorMessage, "serving ads disabled")) {
            agent.onAdFailedToLoad(errorMessage, 6, -1);
        } else {
            agent.onAdFailedToLoad(errorMessage, 0, -1);
        }
    }

    public static final void resetAutoLoadLimits(MediationAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        MetaData metaData = MetaData.getInstance();
        Intrinsics.checkNotNullExpressionValue(metaData, "getInstance()");
        int stopAutoLoadAmount = metaData.getStopAutoLoadAmount();
        int stopAutoLoadPreCacheAmount = metaData.getStopAutoLoadPreCacheAmount();
        // Each limit is cleared only when positive, which skips the reflective write when it is
        // already zero or below.
        if (stopAutoLoadAmount > 0) {
            clearLimitField(agent, metaData, "stopAutoLoadAmount");
        }
        if (stopAutoLoadPreCacheAmount > 0) {
            clearLimitField(agent, metaData, "stopAutoLoadPreCacheAmount");
        }
    }
}
