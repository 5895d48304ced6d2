/*
 * Holds the SDK's ad settings and passes privacy values on to SdkServices.privacyStore, persisting
 * GDPR and CCPA choices. The interval fields start at -1, meaning unset, and the getters turn
 * negatives into defaults: 30 seconds for banner refresh, 0 for the interstitial and trial
 * intervals, and 2 for load mode. saveRemoteSettings applies server values and sets bits in
 * remoteLockFlags, after which the matching local setter keeps the remote value and only logs. In
 * the code, setMinInterval sets the tagged audience, setMaxCacheSize sets GDPR and setMaxLoads
 * sets CCPA, while setTimeout, setCacheSize and setRetryDelay set the trial, interstitial and
 * banner intervals.
 */
package com.velvovik.internal.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ads.core.AdSettings;

import com.velvovik.internal.AdController;
import com.velvovik.internal.ErrorReporter;
import com.velvovik.internal.RemoteSettings;
import com.velvovik.internal.bidding.BidLogger;
import com.velvovik.internal.consent.DebugLog;
import com.velvovik.internal.content.InterstitialContent;
import com.velvovik.internal.services.PrivacyStore;
import com.velvovik.internal.services.SdkServices;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class AdsSettings implements AdSettings, AdController {

    /**
     * -1 means the value has been set neither locally nor remotely.
     */
    public int bannerRefreshInterval = -1;
    public int interstitialInterval = -1;
    public int trialAdFreeInterval = -1;
    public int loadMode = -1;
    // Bits 1, 2 and 4 lock the banner, interstitial and trial intervals set by remote settings
    public int remoteLockFlags = 0;
    /**
     * Only an explicit FALSE makes isCacheEnabled return false; null counts as enabled.
     */
    public Boolean consentState = null;
    public boolean muted;

    @SuppressWarnings("rawtypes")
    public Set testDeviceIds = new HashSet();

    /**
     * Returns silently while no application context is available, so nothing from the remote data
     * is applied then. A remote value of -1 or below leaves both the field and its lock bit
     * untouched.
     */
    public final void saveRemoteSettings(RemoteSettings data) {
        Context context = SdkServices.contextService.getAppContext();
        if (context == null) return;
        try {
            SharedPreferences settings = context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            if (data.bannerInterval > -1) {
                bannerRefreshInterval = data.bannerInterval;
                remoteLockFlags = remoteLockFlags | 1;
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "AdsSettings [Remote Settings] "
                            + "Banner Ads refresh interval changed to " + data.bannerInterval + " sec");
                }
            }
            if (data.interstitialInterval > -1) {
                interstitialInterval = data.interstitialInterval;
                remoteLockFlags = remoteLockFlags | 2;
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "AdsSettings [Remote Settings] "
                            + "Interstitial Ads interval changed to " + data.interstitialInterval + " sec");
                }
            }
            if (data.trialAdFreeInterval > -1) {
                trialAdFreeInterval = data.trialAdFreeInterval;
                remoteLockFlags = remoteLockFlags | 4;
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "AdsSettings [Remote Settings] "
                            + "Trial Ad Free interval changed to " + data.trialAdFreeInterval + " sec");
                }
            }
            // Load mode works the other way round. A locally set mode (0 or more) is written to
            // preferences, and an unset one is restored from them, staying -1 if nothing was
            // saved.
            if (loadMode > -1) {
                editor.putInt("pref_load_mode", loadMode);
            } else {
                loadMode = settings.getInt("pref_load_mode", -1);
            }

            // apply writes the preferences asynchronously; the in-memory fields were already
            // updated above.
            editor.apply();
        } catch (Throwable error) {
            // Any failure is logged and swallowed, and fields changed before the failure keep
            // their new values.
            ErrorReporter.logError(error, "Edit CAS Prefs failed: ", "CAS.AI", error);
        }
    }

    @Override
    public final void setMinInterval(int value) {
        if (SdkServices.debugMode) {
            DebugLog.log("AdsSettings", ": ", "Tagged Audience = "
                    + (value != 0 ? value != 1 ? value != 2 ? value + " (Invalid value ignored)" : "NOT Children" : "Children"
                    : "Undefined"), Log.DEBUG, "CAS.AI");
        }
        // Values outside 0..2 are logged as ignored and leave the stored audience unchanged.
        if (value >= 0 && value <= 2) {
            SdkServices.privacyStore.taggedAudience = value;
        }
    }

    @Override
    public final void setMaxCacheSize(int value) {
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + "GDPR User consent "
                    + (value != 0 ? value != 1 ? value != 2 ? value + " (Invalid value ignored)" : "denied" : "accepted"
                    : "undefined"));
        }
        // Only valid values are both stored in memory and persisted under "privacy_gdpr"; for
        // example, 3 is logged as invalid and neither step runs.
        if (value >= 0 && value <= 2) {
            SdkServices.privacyStore.gdprState = value;

            PrivacyStore.save(value, "privacy_gdpr");

        }
    }

    @Override
    public final void setMaxLoads(int value) {
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + "CCPA User opt "
                    + (value != 0 ? value != 1 ? value != 2 ? value + " (Invalid value ignored)" : "IN sale" : "OUT sale"
                    : "undefined"));
        }
        if (value >= 0 && value <= 2) {
            SdkServices.privacyStore.ccpaState = value;

            PrivacyStore.save(value, "privacy_ccpa");

        }
    }

    @Override
    public final void setDebugMode(boolean enable) {
        SdkServices.updateDebugMode(enable);
        // The check reads the flag after updateDebugMode has run, not the value it had before.
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + "Debug Verbose logs = " + enable);
        }
    }

    @Override
    public final boolean getDebugMode() {
        return SdkServices.debugMode;
    }

    @Override
    public final int getMaxCacheSize() {
        // A negative stored GDPR state is reported as 0.
        return RangesKt.coerceAtLeast(SdkServices.privacyStore.gdprState, 0);
    }

    @Override
    public final boolean isCacheEnabled() {
        return !Intrinsics.areEqual(consentState, Boolean.FALSE);
    }

    @Override
    public final boolean isAutoReload() {
        // Reports the mute flag that setAutoReload maintains.
        return muted;
    }

    @Override
    public final void setTimeout(int interval) {
        // Bit 4 is set by saveRemoteSettings; while it is set, the local value is ignored and only
        // logged. Input of zero or below stores 0, so -5 becomes 0 and 120 stays 120.
        boolean remoteLock = (remoteLockFlags & 4) == 4;
        if (!remoteLock) trialAdFreeInterval = interval <= 0 ? 0 : interval;
        if (SdkServices.debugMode) {
            DebugLog.log("AdsSettings", ": ",
                    "Trial Ad Free interval = " + trialAdFreeInterval + " (remote lock " + remoteLock + ")", Log.DEBUG, "CAS.AI");
        }
    }

    @Override
    public final void setCacheSize(int interval) {
        // Bit 2 locks the interstitial interval in the same way as the trial interval.
        boolean remoteLock = (remoteLockFlags & 2) == 2;
        if (!remoteLock) interstitialInterval = interval <= 0 ? 0 : interval;
        if (SdkServices.debugMode) {
            DebugLog.log("AdsSettings", ": ",
                    "Interstitial interval = " + interstitialInterval + " (remote lock " + remoteLock + ")", Log.DEBUG, "CAS.AI");
        }
    }

    @Override
    public final void setRetryDelay(int interval) {
        // Bit 1 locks the banner refresh interval in the same way.
        boolean remoteLock = (remoteLockFlags & 1) == 1;
        if (!remoteLock) bannerRefreshInterval = interval <= 0 ? 0 : interval;
        if (SdkServices.debugMode) {
            DebugLog.log("AdsSettings", ": ",
                    "Banner refresh interval = " + bannerRefreshInterval + " (remote lock " + remoteLock + ")", Log.DEBUG, "CAS.AI");
        }
    }

    @Override
    public final int getMaxAttempts() {
        // An unset mode (-1) reports the default 2.
        return loadMode < 0 ? 2 : loadMode;
    }

    @Override
    public final int getRetryDelay() {
        return bannerRefreshInterval < 0 ? 30 : bannerRefreshInterval;
    }

    @Override
    public final int getCacheSize() {
        return interstitialInterval < 0 ? 0 : interstitialInterval;
    }

    @Override
    public final int getTimeout() {
        return trialAdFreeInterval < 0 ? 0 : trialAdFreeInterval;
    }

    @Override
    public final void setMaxAttempts(int mode) {
        // Stored without a range check; saveRemoteSettings later writes any mode of 0 or more to
        // preferences. Mode 5 is logged as manual.
        loadMode = mode;
        if (SdkServices.debugMode) {
            DebugLog.log("AdsSettings", ": ", "Loading mode = "
                    + (mode == 5 ? "Manual" : "Auto cache " + mode), Log.DEBUG, "CAS.AI");
        }
    }

    @Override
    public final void reset() {
        if (SdkServices.debugMode) {
            BidLogger.log("AdsSettings", ": Restart Interstitial interval timer", Log.DEBUG, "CAS.AI");
        }
        // Stores the current wall-clock time in lastInterstitialTime, so the interstitial interval
        // is counted again from now.
        InterstitialContent.lastInterstitialTime.set(System.currentTimeMillis());
    }

    @Override
    public final void setAutoReload(boolean mute) {
        // Adapters are told only about an actual change, so repeated calls with the same value do
        // nothing.
        if (muted != mute) {
            muted = mute;
            SdkServices.adapters.setMuted(mute);
            if (SdkServices.debugMode) {
                DebugLog.log("AdsSettings", ": ", "Mute = " + mute, Log.DEBUG, "CAS.AI");
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Set<String> getEnabledNetworks() {
        return testDeviceIds;
    }

    @Override
    public final String getName() {
        return "AdsSettings";
    }
}
