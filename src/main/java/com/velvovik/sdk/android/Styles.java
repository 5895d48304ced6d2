package com.velvovik.sdk.android;

/**
 * Style ids of the SDK, taken from the aapt-generated R class.
 */
public final class Styles {
    /**
     * Read from R at class load, not inlined at compile time.
     */
    public static final int com_velvovik_Dialog = R.style.com_velvovik_Dialog;

    private Styles() {
    }
}
