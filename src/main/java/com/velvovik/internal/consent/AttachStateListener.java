package com.velvovik.internal.consent;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Requests the window insets once the view is attached, then removes itself.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removed first, so the insets are requested once even if the view is attached again.
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
