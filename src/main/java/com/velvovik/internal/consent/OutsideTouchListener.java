/*
 * Handles clicks on the dialog's touch_outside view by cancelling the dialog, but only while it is
 * cancelable and showing and cancel-on-outside-touch is enabled. If setCanceledOnTouchOutside was
 * never called, the first click reads windowCloseOnTouchOutside from the theme, defaulting to
 * true, and caches it on the dialog.
 */
package com.velvovik.internal.consent;

import android.content.res.TypedArray;
import android.view.View;

public final class OutsideTouchListener implements View.OnClickListener {
    public final BottomSheetConsentDialog dialog;

    public OutsideTouchListener(BottomSheetConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        if (dialog.cancelable && dialog.isShowing()) {
            if (!dialog.canceledOnTouchOutsideSet) {
                TypedArray a = dialog.getContext().obtainStyledAttributes(new int[] { android.R.attr.windowCloseOnTouchOutside });
                dialog.canceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
                dialog.canceledOnTouchOutsideSet = true;
            }
            if (dialog.canceledOnTouchOutside) {
                this.dialog.cancel();
            }
        }
    }
}
