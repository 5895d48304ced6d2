package com.velvovik.sdk.android;

/**
 * View ids of the SDK's layouts, taken from the aapt-generated R class.
 */
public final class Ids {
    /**
     * Read from R when the class loads. In a library, R ids are not compile-time constants, so
     * these cannot be switch labels.
     */
    public static final int coordinator = R.id.coordinator;
    public static final int touch_outside = R.id.touch_outside;
    public static final int consent_message = R.id.consent_message;
    public static final int consent_policy = R.id.consent_policy;
    public static final int consent_accept = R.id.consent_accept;
    public static final int consent_decline = R.id.consent_decline;

    private Ids() {
    }
}
