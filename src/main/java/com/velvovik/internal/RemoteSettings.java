/*
 * Holds the remote configuration. fromJson builds it, and mergeFrom lays one configuration over
 * another. fromJson gives each field a marker default when its key is absent: null for strings and
 * network sets, an empty array for units and floors, and 0 or -1 for numbers. mergeFrom treats
 * exactly those markers as "not given", so a later configuration overrides only the values it
 * actually carries.
 */
package com.velvovik.internal;

import com.velvovik.mediation.UnitConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The configuration the SDK reads from its configuration service at init. Each field is read
 * from the JSON key of the same name; an absent key keeps the default.
 */
public final class RemoteSettings {
    public String countryCode;
    public String countryIso3;
    /**
     * mergeFrom takes only a positive timeout, so 0 or a negative value keeps the current one.
     */
    public int timeout;
    public String endpoint;
    public String appId;
    public String packageName;
    public String category;
    public Set<String> enabledNetworks;
    public Set<String> blockedNetworks;
    public Set<String> trackedNetworks;
    public int adMode;
    /**
     * -1 means not given, so 0 counts as a real value that mergeFrom takes over.
     */
    public int revenuePercent = -1;
    public String metaId;
    public String privacyPolicy;
    public int privacyFlags;
    public boolean completed;
    /**
     * Unlike the other fields, mergeFrom always copies this one, so a configuration without the
     * key turns units back on.
     */
    public boolean unitsEnabled = true;
    /**
     * Empty arrays rather than null let mergeFrom test their length directly.
     */
    public UnitConfig[] units = new UnitConfig[0];
    public float[] bannerFloors = new float[0];
    public float[] interstitialFloors = new float[0];
    public float[] rewardedFloors = new float[0];
    /**
     * The intervals and consent mode also use -1 for "not given"; 0 is a real value here.
     */
    public int bannerInterval = -1;
    public int interstitialInterval = -1;
    public int trialAdFreeInterval = -1;
    public int consentMode = -1;
    public String waterfallName;
    public int endlessPromo;
    public int eventMask;

    public static RemoteSettings fromJson(JSONObject json) throws JSONException {
        RemoteSettings data = new RemoteSettings();
        // An absent key gives null, which mergeFrom reads as not given.
        data.countryCode = json.optString("countryCode", null);
        data.countryIso3 = json.optString("countryIso3", null);
        data.timeout = json.optInt("timeout", 0);
        data.endpoint = json.optString("endpoint", null);
        data.appId = json.optString("appId", null);
        data.packageName = json.optString("packageName", null);
        data.category = json.optString("category", null);
        // An absent array gives a null set, but "[]" gives an empty set. mergeFrom copies the
        // empty set, so "[]" clears a list while a missing key keeps it.
        data.enabledNetworks = readSet(json.optJSONArray("enabledNetworks"));
        data.blockedNetworks = readSet(json.optJSONArray("blockedNetworks"));
        data.trackedNetworks = readSet(json.optJSONArray("trackedNetworks"));
        data.adMode = json.optInt("adMode", 0);
        data.revenuePercent = json.optInt("revenuePercent", -1);
        data.metaId = json.optString("metaId", null);
        data.privacyPolicy = json.optString("privacyPolicy", null);
        data.privacyFlags = json.optInt("privacyFlags", 0);
        data.unitsEnabled = json.optBoolean("unitsEnabled", true);
        JSONArray units = json.optJSONArray("units");
        if (units != null) {
            data.units = new UnitConfig[units.length()];
            for (int i = 0; i < units.length(); i++) {
                // A non-object entry, or a unit without "network", throws and fails the whole
                // parse. label defaults to "" and level to 0, and settings may be null.
                JSONObject unit = units.getJSONObject(i);
                data.units[i] = new UnitConfig(unit.getString("network"), unit.optString("label", ""),
                        unit.optInt("level", 0), unit.optJSONObject("settings"));
            }
        }
        // Floors are narrowed to floats in order, so [0.5, 1.25] gives two values. An absent key
        // gives an empty array.
        data.bannerFloors = readFloats(json.optJSONArray("bannerFloors"));
        data.interstitialFloors = readFloats(json.optJSONArray("interstitialFloors"));
        data.rewardedFloors = readFloats(json.optJSONArray("rewardedFloors"));
        data.bannerInterval = json.optInt("bannerInterval", -1);
        data.interstitialInterval = json.optInt("interstitialInterval", -1);
        data.trialAdFreeInterval = json.optInt("trialAdFreeInterval", -1);
        data.consentMode = json.optInt("consentMode", -1);
        data.waterfallName = json.optString("waterfallName", null);
        data.endlessPromo = json.optInt("endlessPromo", 0);
        data.eventMask = json.optInt("eventMask", 0);
        return data;
    }

    /**
     * Takes every value the other settings hold, keeping this object's value where the other has
     * none.
     */
    public void mergeFrom(RemoteSettings other) {
        if (other.countryCode != null) countryCode = other.countryCode;
        if (other.countryIso3 != null) countryIso3 = other.countryIso3;
        if (other.timeout > 0) timeout = other.timeout;
        if (other.endpoint != null) endpoint = other.endpoint;
        if (other.appId != null) appId = other.appId;
        if (other.packageName != null) packageName = other.packageName;
        if (other.category != null) category = other.category;
        if (other.enabledNetworks != null) enabledNetworks = other.enabledNetworks;
        if (other.blockedNetworks != null) blockedNetworks = other.blockedNetworks;
        if (other.trackedNetworks != null) trackedNetworks = other.trackedNetworks;
        // 0 is this field's absent marker, so a remote 0 can never replace a nonzero adMode. The
        // same holds for privacyFlags, endlessPromo and eventMask.
        if (other.adMode != 0) adMode = other.adMode;
        if (other.revenuePercent > -1) revenuePercent = other.revenuePercent;
        if (other.metaId != null) metaId = other.metaId;
        if (other.privacyPolicy != null) privacyPolicy = other.privacyPolicy;
        if (other.privacyFlags != 0) privacyFlags = other.privacyFlags;
        unitsEnabled = other.unitsEnabled;
        // An empty array keeps the current one, so a merge cannot clear units or floors. Taken
        // arrays are shared by reference, not copied.
        if (other.units.length > 0) units = other.units;
        if (other.bannerFloors.length > 0) bannerFloors = other.bannerFloors;
        if (other.interstitialFloors.length > 0) interstitialFloors = other.interstitialFloors;
        if (other.rewardedFloors.length > 0) rewardedFloors = other.rewardedFloors;
        // For example, a current value of 30 merged with 0 becomes 0, while merged with -1 it
        // stays 30.
        if (other.bannerInterval > -1) bannerInterval = other.bannerInterval;
        if (other.interstitialInterval > -1) interstitialInterval = other.interstitialInterval;
        if (other.trialAdFreeInterval > -1) trialAdFreeInterval = other.trialAdFreeInterval;
        if (other.consentMode > -1) consentMode = other.consentMode;
        if (other.waterfallName != null) waterfallName = other.waterfallName;
        if (other.endlessPromo != 0) endlessPromo = other.endlessPromo;
        if (other.eventMask != 0) eventMask = other.eventMask;
    }

    private static Set<String> readSet(JSONArray array) throws JSONException {
        if (array == null) return null;
        Set<String> set = new HashSet<>();
        // Duplicate names collapse into one entry in the set.
        for (int i = 0; i < array.length(); i++) set.add(array.getString(i));
        return set;
    }

    private static float[] readFloats(JSONArray array) throws JSONException {
        if (array == null) return new float[0];
        float[] values = new float[array.length()];
        for (int i = 0; i < values.length; i++) values[i] = (float) array.getDouble(i);
        return values;
    }
}
