package com.velvovik.internal.consent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the sheet, so they never reach the touch_outside view behind it.
 */
public final class OutsideTouchConsumer implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true marks each event as handled, so it is not passed on.
        return true;
    }
}
