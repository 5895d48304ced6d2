package com.velvovik.internal.consent;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps the sheet content clear of the system bars: start padding plus the left inset, bottom
 * padding from the bottom inset.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final ConsentSheetConfig config;
    public final ViewPadding padding;

    public WindowInsetsListener(ConsentSheetConfig config, ViewPadding padding) {
        this.config = config;
        this.padding = padding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Start padding is the stored value plus the inset, so repeated insets never add up; top
        // and end keep their current values.
        view.setPaddingRelative(padding.start + insets.getSystemWindowInsetLeft(), view.getPaddingTop(),
                view.getPaddingEnd(), insets.getSystemWindowInsetBottom());
        // The insets are returned as received, not consumed, so they still reach the children.
        return insets;
    }
}
