/*
 * Deferred call that asks a sheet behavior to settle the given view into a target state, passing
 * false as the third argument; it holds all three values so it can be posted and run later.
 */
package com.velvovik.internal.consent;

import android.view.View;

public final class SheetPositionRunnable implements Runnable {
    public final SheetBehavior behavior;
    public final View view;
    public final int state;

    public SheetPositionRunnable(SheetBehavior behavior, View view, int state) {
        this.behavior = behavior;
        this.view = view;
        this.state = state;
    }

    @Override
    public final void run() {
        behavior.startSettling(view, state, false);
    }
}
