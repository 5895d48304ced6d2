/*
 * Records a view's current padding and installs a window insets listener built from that padding
 * and the sheet config. If the view is already attached, insets are requested at once; otherwise
 * an attach-state listener is added.
 */
package com.velvovik.internal.consent;

import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class PaddingHelper {
    public static void applyPadding(final View view, final ConsentSheetConfig config) {
        ViewPadding paddings = new ViewPadding(
                ViewCompat.getPaddingStart(view),
                view.getPaddingTop(),
                ViewCompat.getPaddingEnd(view),
                view.getPaddingBottom());

        ViewCompat.setOnApplyWindowInsetsListener(view,
                new WindowInsetsListener(config, paddings));

        if (ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new AttachStateListener());
        }
    }
}
