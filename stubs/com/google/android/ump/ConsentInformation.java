// Plain stand-in for Google User Messaging Platform (com.google.android.ump), not the real library.
package com.google.android.ump;

import android.app.Activity;

/** Consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener success,
                                  OnConsentInfoUpdateFailureListener failure);

    int getConsentStatus();

    boolean isConsentFormAvailable();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
