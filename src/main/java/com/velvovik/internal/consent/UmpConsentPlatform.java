/*
 * Runs a consent attempt through Google's User Messaging Platform as a chain of callbacks.
 * requestConsentInfo asks for an info update, and its success sets forceLoad and calls
 * presentForm. presentForm either finishes from the consent status or loads a form, which it shows
 * when the load callback returns. Dismissal and every failure end in finishWith, so the manager
 * sees one status per attempt unless a retry or an activity wait keeps the platform alive. The
 * loaded form is kept in one field and cleared as it is shown, so each loaded form is shown at
 * most once.
 */
package com.velvovik.internal.consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velvovik.internal.services.SdkServices;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Iterator;
import java.util.Set;

import app.ads.core.sdk.AdsConfig;

public final class UmpConsentPlatform extends ConsentPlatform
        implements UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener,
        ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentForm.OnConsentFormDismissedListener {

    public ConsentForm form;
    /**
     * Set just before the request goes out, so a second run before the callback does nothing; the
     * failure callback clears it.
     */
    public boolean requested;
    public final ConsentInformation consentInfo;

    public UmpConsentPlatform(Context context) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

    // Requests a consent information update once, with debug settings when testing
    @Override
    public final void requestConsentInfo() {
        if (requested) {
            return;
        }
        Activity activity = resolveActivity();
        if (activity == null) {
            return;
        }

        // Tags the user as under the age of consent only when the privacy store's tagged audience
        // is 1.
        boolean underAgeOfConsent = SdkServices.privacyStore.taggedAudience == 1;

        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(underAgeOfConsent);

        Set<String> set  = AdsConfig.settings.getEnabledNetworks();
        // Debug settings are attached when forced testing is on or the set of enabled networks is
        // non-empty; each entry of that set is added as a test device hashed id.
        if (forceTesting || !set.isEmpty()) {
            ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(debugGeography)
                    .setForceTesting(forceTesting);
            Iterator<String> iterator = set.iterator();
            while(iterator.hasNext()) {
                debugSettingsBuilder.addTestDeviceHashedId(iterator.next());
            }
            paramsBuilder.setConsentDebugSettings(debugSettingsBuilder.build());
        }
        requested = true;
        consentInfo.requestConsentInfoUpdate(activity, paramsBuilder.build(), this, this);
    }

    // Finishes by the consent status or shows the loaded form, loading it first if needed
    @Override
    public final void presentForm() {
        // Checked in order: UMP status 1 ends as 4, no available form ends as 5, and status 3 ends
        // as 3 unless required forces the form; otherwise a cached form is shown or a new one is
        // loaded. Example: status 3 with required true and a form available goes on to show the
        // form.
        final int status = consentInfo.getConsentStatus();

        if (status == 1) {
            finishWith(4);  // Status.NOT_REQUIRED
            return;
        }
        if (!consentInfo.isConsentFormAvailable()) {
            finishWith(5);  // Status.UNAVAILABLE
            return;
        }
        if (!required && status == 3) {    // Status.OBTAINED
            finishWith(3);
            return;
        }
        // The field is cleared before show, so the same form is never shown twice; if no activity
        // resolves, the form stays cached for the next run.
        ConsentForm cachedForm = this.form;
        if (cachedForm != null) {
            final Activity activity = resolveActivity();
            if (activity == null) {
                return;
            }
            this.form = null;
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Show Google UMP form");
            }
            cachedForm.show(activity, this);
            return;
        }

        // Loads with the context service's context. The success callback stores the form and
        // re-enters presentForm, which then takes the cached branch.
        UserMessagingPlatform.loadConsentForm(
                SdkServices.contextService.getContext(),
                this,
                this
           );
    }

    // The info is up to date: later runs go straight to the form
    @Override
    public final void onConsentInfoUpdateSuccess() {
        forceLoad = true;
        presentForm();
    }

    // Clears requested, so a retry asks for the info again
    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        requested = false;
        finishWith(statusOf(error));
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        form = consentForm;
        presentForm();
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        finishWith(statusOf(error));
    }

    // A dismissal without error finishes by the status the form left
    @Override
    public final void onConsentFormDismissed(FormError error) {
        if (error == null) {
            finishWith(consentInfo.getConsentStatus() == 1 ? 4 : 3); // NOT_REQUIRED : OBTAINED
        } else {
            finishWith(statusOf(error));
        }
    }

    // UMP error 2 (internet) is status 11, any other error is 10 (failed internal)
    public static int statusOf(FormError error) {
        return error.getErrorCode() == 2 ? 11 : 10;
    }
}
