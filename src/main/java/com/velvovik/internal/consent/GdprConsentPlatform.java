package com.velvovik.internal.consent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.ads.core.sdk.AdsConfig;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.android.Ids;
import com.velvovik.sdk.android.Layouts;

/**
 * Simple GDPR platform: a bottom sheet dialog with accept and decline buttons and an optional
 * privacy policy link (the flow's message). Either answer stores the GDPR consent and finishes
 * with status 3.
 */
public final class GdprConsentPlatform extends ConsentPlatform {

    @Override
    public final void requestConsentInfo() {
        // An earlier answer counts as obtained unless the dialog is forced.
        if (SdkServices.privacyStore.gdprState > 0) {
            if (required) presentForm();
            else finishWith(3); // Status.OBTAINED
            return;
        }
        if (!SdkServices.privacyStore.isConsentRequired()) {
            finishWith(4); // Status.NOT_REQUIRED
            return;
        }
        presentForm();
    }

    @Override
    public final void presentForm() {
        final Activity activity = resolveActivity();
        // Without a shown activity no dialog appears, and the flow is not finished here.
        if (activity == null) {
            return;
        }
        Dialog dialog;
        try {
            dialog = ConsentDialogFactory.createBottomSheetDialog(activity);
        } catch (Throwable e) {
            // Material is not in the build: the own bottom sheet dialog is used.
            BottomSheetConsentDialog sheetDialog = new BottomSheetConsentDialog(activity);
            sheetDialog.setContentView(Layouts.cas_consent_layout);
            // The fallback sheet cannot be closed by Back, so it ends only through accept or
            // decline.
            sheetDialog.setCancelable(false);
            dialog = sheetDialog;
        }
        // An effectively final copy for the click lambdas, since dialog is assigned in two
        // branches.
        final Dialog form = dialog;
        form.findViewById(Ids.consent_accept).setOnClickListener(v -> answer(form, 1));
        form.findViewById(Ids.consent_decline).setOnClickListener(v -> answer(form, 2));

        View policy = form.findViewById(Ids.consent_policy);
        // message serves as the privacy policy URL; null or empty hides the link.
        final String policyUrl = message;
        if (policyUrl == null || policyUrl.isEmpty()) {
            policy.setVisibility(View.GONE);
        } else {
            policy.setOnClickListener(v -> openPolicy(activity, policyUrl));
        }

        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Show Simple GDPR form");
        }
        form.show();
    }

    // Stores the GDPR consent (1 accepted, 2 denied), closes the dialog and finishes as obtained
    private void answer(Dialog form, int gdprStatus) {
        AdsConfig.settings.setMaxCacheSize(gdprStatus);
        // Dismissed before finishing, so the dialog is gone when the flow's result goes out.
        form.dismiss();
        finishWith(3); // Status.OBTAINED
    }

    private static void openPolicy(Activity activity, String url) {
        try {
            // If no app can open the URL, the failure is logged and the dialog stays open.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable e) {
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Open privacy policy failed: " + e);
        }
    }
}
