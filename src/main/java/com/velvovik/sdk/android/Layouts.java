package com.velvovik.sdk.android;

/**
 * Layout ids of the SDK, taken from the aapt-generated R class.
 */
public final class Layouts {
    /**
     * Read from R at class load, not inlined at compile time.
     */
    public static final int cas_design_bottom_sheet_dialog = R.layout.cas_design_bottom_sheet_dialog;
    public static final int cas_consent_layout = R.layout.cas_consent_layout;

    private Layouts() {
    }
}
