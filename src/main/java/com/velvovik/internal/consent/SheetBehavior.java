package com.velvovik.internal.consent;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Places the consent sheet at the bottom of its coordinator. States use the Material numbers:
 * 3 expanded, 4 collapsed, 5 hidden; expanded and collapsed both show the whole sheet.
 */
public final class SheetBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Starts collapsed (4), which shows the whole sheet just as expanded does.
     */
    public int state = 4;
    public boolean hideable;
    public final ArrayList<SheetCallback> callbacks = new ArrayList<>();
    public WeakReference<View> viewRef;

    public SheetBehavior(Context context) {
        super();
    }

    public final void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    /**
     * Without a laid out sheet the state is only stored; otherwise the move is posted to the sheet.
     */
    public final void setState(int state) {
        // Asking for the current state, or for hidden while not hideable, changes nothing.
        if (state == this.state || (state == 5 && !hideable)) {
            return;
        }
        View view = viewRef != null ? viewRef.get() : null;
        if (view == null) {
            // The stored state is applied by onLayoutChild on the next layout.
            this.state = state;
            return;
        }
        view.post(new SheetPositionRunnable(this, view, state));
    }

    public final void startSettling(View view, int state, boolean released) {
        if (view.getParent() instanceof View) {
            // Without a View parent the sheet is not moved, but the state and callbacks still
            // update.
            view.offsetTopAndBottom(topFor((View) view.getParent(), view, state) - view.getTop());
        }
        this.state = state;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStateChanged(view, state);
        }
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Refreshed on every layout, so setState finds the current sheet without keeping it alive.
        viewRef = new WeakReference<>(child);
        child.offsetTopAndBottom(topFor(parent, child, state) - child.getTop());
        return true;
    }

    // Bottom-aligned when shown, just below the parent's bottom edge when hidden
    private static int topFor(View parent, View sheet, int state) {
        int parentHeight = parent.getHeight();
        if (state == 5) {
            return parentHeight;
        }
        // Example: parent 1920 px and sheet 600 px give top 1320; a sheet taller than its parent
        // is pinned at 0.
        return Math.max(0, parentHeight - sheet.getHeight());
    }
}
