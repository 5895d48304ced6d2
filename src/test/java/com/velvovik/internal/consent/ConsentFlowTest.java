/*
 * Tests the consent flow started at SDK init and the SDK's own bottom-sheet dialog. Answers arrive
 * through the AdConfig callback into one AtomicInteger, where -1 means no answer yet. awaitStatus
 * waits for a value and resets it to -1. tearDown restores the static consent status, flow mode
 * and GDPR state, which every test shares.
 */
package com.velvovik.internal.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;

import app.ads.core.AdConfig;
import app.ads.core.sdk.AdsConfig;

import com.google.android.ump.UserMessagingPlatform;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.android.Ids;
import com.velvovik.testing.SdkTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger status = new AtomicInteger(-1);

    @After
    public void tearDown() {
        UserMessagingPlatform.setConsentStatus(1);
        SdkServices.consentFlow.mode = 2;
        SdkServices.privacyStore.gdprState = 0;
    }

    private int awaitStatus() {
        SdkTestHelper.idleUntil(() -> status.get() != -1);
        // getAndSet returns the answer and restores -1 in one step, so the next wait cannot see
        // the old answer.
        return status.getAndSet(-1);
    }

    @Test
    public void automaticFlowAtInitRunsTheUmpRequestFormAndDismiss() throws Exception {
        // The UMP status is set to 2 before init, and the flow that build starts is expected to
        // answer 3.
        UserMessagingPlatform.setConsentStatus(2);
        SdkTestHelper.serveConfig("consent1", "{}");
        new MediationManagerBuilder().withCasId("consent1").withListener(event -> { })
                .withConfig(new AdConfig(true).withCallback(status::set))
                .build(SdkServices.contextOf(activity));
        assertEquals(3, awaitStatus());

        UserMessagingPlatform.setConsentStatus(1);
        // With the UMP status now 1, stopping a new flow on this activity is expected to answer 4.
        new AdConfig(true).withActivity(activity).withCallback(status::set).stop();
        assertEquals(4, awaitStatus());
    }

    @Test
    public void ownDialogOpensFromItsLayoutAndGivesTheAnswer() {
        SdkServices.INSTANCE.attachContext(SdkServices.contextOf(activity));
        // Mode 1 leads to the SDK's own BottomSheetConsentDialog here; tearDown puts the mode back
        // to 2.
        SdkServices.consentFlow.mode = 1;
        // IABTCF_gdprApplies set to 1 in the default preferences marks GDPR as applying under the
        // IAB TCF convention.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("IABTCF_gdprApplies", 1).commit();
        AdConfig flow = new AdConfig(true).withActivity(activity).withCallback(status::set);

        flow.start();
        SdkTestHelper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetConsentDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tap on the touch_outside view must leave the dialog open.
        dialog.findViewById(Ids.touch_outside).performClick();
        assertTrue("not cancelable by a tap outside", dialog.isShowing());
        dialog.findViewById(Ids.consent_decline).performClick();
        assertEquals(3, awaitStatus());
        // After a decline, the shared AdsConfig settings report a max cache size of 2.
        assertEquals(2, AdsConfig.settings.getMaxCacheSize());

        new AdConfig(true).withActivity(activity).withCallback(status::set).stop();
        assertEquals("an earlier answer counts as obtained", 3, awaitStatus());
        flow.start();
        // Waits for a new dialog instance, distinct from the one already declined.
        SdkTestHelper.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(Ids.consent_accept).performClick();
        assertEquals(3, awaitStatus());
        // After an accept the value is 1, so the two answers can be told apart through this
        // setting.
        assertEquals(1, AdsConfig.settings.getMaxCacheSize());
    }
}
