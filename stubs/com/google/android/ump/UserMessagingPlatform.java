// Plain stand-in for Google User Messaging Platform (com.google.android.ump), not the real library.
// It fetches nothing: every answer is posted to the main looper, from the state a test sets with
// the static setters (status 1 = not required by default, form available, no error).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static int consentStatus = 1;
    private static boolean formAvailable = true;
    private static FormError error;
    private static final Info INFO = new Info();

    private UserMessagingPlatform() {
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public static void setConsentStatus(int status) {
        consentStatus = status;
    }

    public static void setFormAvailable(boolean available) {
        formAvailable = available;
    }

    /** When set, the info update and the form load fail with this error. */
    public static void setError(FormError formError) {
        error = formError;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        post(() -> {
            FormError e = error;
            if (e != null) {
                failure.onConsentFormLoadFailure(e);
            } else {
                success.onConsentFormLoadSuccess(new Form());
            }
        });
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final class Info implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener success,
                                             OnConsentInfoUpdateFailureListener failure) {
            // Params are ignored here, so debug geography and the under-age tag change nothing;
            // UMP sends them with the request.
            post(() -> {
                FormError e = error;
                if (e != null) {
                    failure.onConsentInfoUpdateFailure(e);
                } else {
                    success.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return formAvailable;
        }
    }

    /** Dismissed at once as if the user answered: the status becomes obtained. */
    private static final class Form implements ConsentForm {
        @Override
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            post(() -> {
                consentStatus = 3;
                listener.onConsentFormDismissed(null);
            });
        }
    }
}
