/*
 * Checks AdsSettings defaults, setters and getters, clamping, remote locks, persistence across
 * objects and privacy values that wait for a context. Some setters write to the static
 * SdkServices.privacyStore, so tearDown zeroes its GDPR, CCPA and tagged-audience states.
 * Persistence runs with a context attached through SdkServices.INSTANCE.attachContext. A fresh
 * object is read only after saveRemoteSettings has been called on it.
 */
package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvovik.internal.RemoteSettings;
import com.velvovik.internal.content.AdContentHelper;
import com.velvovik.internal.content.InterstitialContent;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.internal.services.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsSettingsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        SdkServices.privacyStore.gdprState = 0;
        SdkServices.privacyStore.ccpaState = 0;
        SdkServices.privacyStore.taggedAudience = 0;
    }

    @Test
    public void eachSetterChangesWhatItsGetterReturns() {
        AdsSettings settings = new AdsSettings();
        // Defaults are 2 attempts and a retry delay of 30.
        assertEquals(2, settings.getMaxAttempts());
        assertEquals(30, settings.getRetryDelay());
        settings.setAutoReload(true);
        settings.setMaxAttempts(5);
        settings.setRetryDelay(45);
        settings.setCacheSize(20);
        settings.setTimeout(600);
        settings.setMaxCacheSize(2);
        // As the asserts below show, setMinInterval(1) and setMaxLoads(1) reach the privacy store:
        // tagged audience and CCPA state both read 1.
        settings.setMinInterval(1);
        settings.setMaxLoads(1);
        assertTrue(settings.isAutoReload());
        assertEquals(5, settings.getMaxAttempts());
        assertEquals(45, settings.getRetryDelay());
        assertEquals(20, settings.getCacheSize());
        assertEquals(600, settings.getTimeout());
        assertEquals(2, settings.getMaxCacheSize());
        assertEquals(1, SdkServices.privacyStore.taggedAudience);
        assertEquals(1, SdkServices.privacyStore.ccpaState);
        settings.setDebugMode(true);
        assertTrue(settings.getDebugMode());
        settings.setDebugMode(false);
    }

    @Test
    public void invalidValuesAndRemoteLocksAreRespected() {
        AdsSettings settings = new AdsSettings();
        settings.setRetryDelay(-3);
        // A negative delay is clamped to 0.
        assertEquals(0, settings.getRetryDelay());
        settings.setMaxCacheSize(1);
        settings.setMaxCacheSize(7);
        // After 1 is set, the later 7 is not taken and 1 stays.
        assertEquals(1, settings.getMaxCacheSize());

        SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        RemoteSettings remote = new RemoteSettings();
        remote.bannerInterval = 60;
        // Saving remote settings with bannerInterval 60 locks the retry delay, so the later
        // setRetryDelay(10) still reads 60.
        settings.saveRemoteSettings(remote);
        settings.setRetryDelay(10);
        assertEquals(60, settings.getRetryDelay());
    }

    @Test
    public void savedValuesSurviveANewSettingsObject() {
        SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        AdsSettings settings = new AdsSettings();
        // These values are set while a context is attached, and the new object below reads them
        // back.
        settings.setMaxCacheSize(1);
        settings.setMaxAttempts(5);
        settings.saveRemoteSettings(new RemoteSettings());

        // gdprState is zeroed before the context is attached again for the second object.
        SdkServices.privacyStore.gdprState = 0;
        SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        AdsSettings fresh = new AdsSettings();
        fresh.saveRemoteSettings(new RemoteSettings());
        assertEquals(1, fresh.getMaxCacheSize());
        assertEquals(5, fresh.getMaxAttempts());
    }

    @Test
    public void privacyValuesSetBeforeTheContextAreSavedWhenItAttaches() {
        SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        AdsSettings settings = new AdsSettings();
        settings.setMaxCacheSize(2);
        // With a null context, the next two setters have nowhere to store their values yet.
        SdkServices.contextService = SdkServices.contextOf(null);
        settings.setMaxCacheSize(1);
        settings.setMaxLoads(1);

        // Attaching the context again writes the pending values: max cache size reads 1 and
        // privacy_ccpa is stored as 1.
        SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        assertEquals(1, settings.getMaxCacheSize());
        assertEquals(1, StorageUtils.getPrefs(activity).getInt("privacy_ccpa", 0));
    }

    @Test
    public void resetRestartsTheInterstitialInterval() {
        AdsSettings settings = (AdsSettings) app.ads.core.sdk.AdsConfig.settings;
        // The last interstitial time and the block time are zeroed so no delay is left from
        // earlier tests.
        InterstitialContent.lastInterstitialTime.set(0);
        SdkServices.timeouts.blockedUntil = 0;
        // A remote configuration of an earlier test may have locked the interval.
        settings.remoteLockFlags = 0;
        // With cache size 30 and nothing shown, no delay is reported. After reset the delay
        // exceeds 25000, so reset restarts the interval that getDelay measures.
        settings.setCacheSize(30);
        assertFalse(AdContentHelper.getDelay() > 0);
        settings.reset();
        assertTrue(AdContentHelper.getDelay() > 25000);
        // Cache size goes back to 0 because this object is the shared AdsConfig.settings.
        settings.setCacheSize(0);
    }
}
