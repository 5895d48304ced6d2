// Plain stand-in for androidx.coordinatorlayout (CoordinatorLayout), not the real library.
// A FrameLayout whose children may carry a Behavior that places them after the frame's layout.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                Behavior behavior = ((LayoutParams) child.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    // The result is ignored and the frame has already placed every child, unlike
                    // the library, which lays a child out itself only when its Behavior returns
                    // false.
                    behavior.onLayoutChild(this, child, getLayoutDirection());
                }
            }
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        private Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setBehavior(Behavior newBehavior) {
            behavior = newBehavior;
        }

        public Behavior getBehavior() {
            return behavior;
        }
    }

    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /** Called after the parent's own layout; returns true when it placed the child. */
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }
    }
}
