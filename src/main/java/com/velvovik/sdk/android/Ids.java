package com.velvovik.sdk.android;

/**
 * View ids of the SDK's layouts, taken from the aapt-generated R class.
 */
public final class Ids {
    public static final int coordinator = R.id.coordinator;
    public static final int touch_outside = R.id.touch_outside;
    public static final int cas_consent_message = R.id.cas_consent_message;
    public static final int cas_consent_policy = R.id.cas_consent_policy;
    public static final int cas_consent_accept = R.id.cas_consent_accept;
    public static final int cas_consent_decline = R.id.cas_consent_decline;

    private Ids() {
    }
}
