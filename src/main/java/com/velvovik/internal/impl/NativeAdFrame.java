/*
 * A FrameLayout that keeps a private inner FrameLayout as a direct child and sends other child
 * operations to it. The inner frame receives the attributes and style, while the outer frame is
 * built from the context alone. addView, removeView and removeAllViews are redirected so that
 * content lands in the inner frame, and removeAllViews re-adds the inner frame if it is no longer
 * a direct child. pendingAd holds a NativeAd weakly through its public accessors.
 */
package com.velvovik.internal.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.velvovik.internal.AgentUtils;
import com.velvovik.sdk.nativead.NativeAd;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public abstract class NativeAdFrame extends FrameLayout {

    private final FrameLayout innerFrame;
    private WeakReference<NativeAd> pendingAd;

    public NativeAdFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context);
        // attrs and the style arguments go to the inner frame, not to this outer frame.
        innerFrame = new FrameLayout(context, attrs, defStyleAttr, defStyleRes);
        // Even through super, this reaches the addView override below, which adds the view
        // directly because the frame has no children yet.
        super.addView(innerFrame);
    }

    public final WeakReference<NativeAd> getPendingAd() {
        return pendingAd;
    }

    public final void setPendingAd(WeakReference<NativeAd> ref) {
        pendingAd = ref;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // WRAP_CONTENT in either dimension only logs an error with a stack trace; the params are
        // still applied.
        if (params != null && (params.height == LayoutParams.WRAP_CONTENT || params.width == LayoutParams.WRAP_CONTENT)) {
            Error error = new Error();
            Log.e("CAS.AI", "Native View does not support LayoutParams.WRAP_CONTENT size.: " + error.getClass().getName(), error);
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The selected state is set 2000 ms after each attach.
        TaskScheduler.schedule(2000, () -> setSelected(true));
    }

    @Override
    public final void removeView(View child) {
        // Any other child is removed from the inner frame. The inner frame itself is removed from
        // whichever ViewGroup holds it: directly from this frame, or from an intermediate parent
        // that is then also removed from this frame.
        if (!Intrinsics.areEqual(child, innerFrame)) {
            innerFrame.removeView(child);
            return;
        }
        ViewParent parent = child.getParent();
        ViewGroup parentViewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentViewGroup == null) return;

        if (Intrinsics.areEqual(parentViewGroup, this)) {
            super.removeView(child);
        } else {
            parentViewGroup.removeView(child);
            super.removeView(parentViewGroup);
        }
    }

    @Override
    public final void removeAllViews() {
        // Also clears the click listener. Normally only the inner frame's children go; if the
        // inner frame is no longer a direct child, every direct child is dropped and the inner
        // frame is detached from its current parent and re-added.
        setOnClickListener(null);
        innerFrame.removeAllViews();
        if (indexOfChild(innerFrame) < 0) {
            super.removeAllViews();
            AgentUtils.detachFromParent(innerFrame);
            // Goes through the override, which adds the inner frame directly because
            // super.removeAllViews left no children.
            addView(innerFrame, -1, generateDefaultLayoutParams());
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child of an empty frame and the inner frame itself are added directly;
        // everything else goes into the inner frame.
        if (super.getChildCount() == 0 || Intrinsics.areEqual(innerFrame, child)) {
            super.addView(child, index, params);
        } else {
            innerFrame.addView(child, index, params);
        }
    }
}
