/*
 * SheetBehavior.startSettling calls onStateChanged on each registered callback after it moves the
 * sheet. Only state 5 acts here; other states and slide offsets are ignored.
 */
package com.velvovik.internal.consent;

import android.view.View;

/**
 * Cancels the dialog once its sheet is hidden.
 */
public final class SheetCallback {
    public final BottomSheetConsentDialog dialog;

    public SheetCallback(BottomSheetConsentDialog dialog) {
        this.dialog = dialog;
    }

    public final void onStateChanged(View sheet, int state) {
        if (state == 5) {
            dialog.cancel();
        }
    }

    public final void onSlide(View sheet, float offset) {
    }
}
