/*
 * Hosts content in a dialog laid out as a bottom sheet. A layout resource is inflated once into a
 * container, and a new frame with a sheet behavior is placed inside its coordinator. Every
 * setContentView variant routes the caller's view into that frame and then hands the container to
 * the base dialog. The cancelable flag is mirrored into the behavior's hideable setting, and taps
 * on the touch_outside view or an accessibility dismiss action lead to cancel. When
 * collapseBeforeCancel is set, cancel first moves the sheet to state 5 instead of closing the
 * dialog, and onStart moves a sheet found in state 5 to state 4.
 */
package com.velvovik.internal.consent;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.velvovik.sdk.android.Ids;
import com.velvovik.sdk.android.Layouts;
import com.velvovik.sdk.android.Styles;

public final class BottomSheetConsentDialog extends Dialog {

    /**
     * Created lazily by initLayout and null until the first setContentView or cancel, so each
     * reader either checks it for null or calls initLayout first.
     */
    public SheetBehavior behavior;
    /**
     * Mirrored into behavior.setHideable and read by the outside-touch listener and the
     * accessibility delegate; only setCancelable and setCanceledOnTouchOutside change it.
     */
    public boolean cancelable = true;

    public FrameLayout container;
    public FrameLayout sheetContent;
    public CoordinatorLayout coordinator;
    /**
     * Created once per dialog, so initLayout can check the behavior's callback list for this exact
     * instance and avoid adding it twice.
     */
    public final SheetCallback behaviorCallback = new SheetCallback(this);
    /**
     * Whether a tap outside cancels. canceledOnTouchOutsideSet records that this value came from
     * setCanceledOnTouchOutside or was already read from the theme, so OutsideTouchListener reads
     * the theme attribute at most once.
     */
    public boolean canceledOnTouchOutside = true;
    public boolean canceledOnTouchOutsideSet;
    /**
     * When true, cancel moves the sheet to state 5 instead of closing the dialog.
     */
    public boolean collapseBeforeCancel;

    public BottomSheetConsentDialog(Activity activity) {
        super(activity, getDialogTheme());
    }

    public static int getDialogTheme() {
        return Styles.com_velvovik_Dialog;
    }

    /**
     * Builds the view tree only on the first call, keyed on container being null; later calls
     * return at once, so the behavior and sheetContent stay the same objects for the dialog's
     * lifetime.
     */
    public final void initLayout() {
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(), Layouts.cas_design_bottom_sheet_dialog, null);
            coordinator = container.findViewById(Ids.coordinator);
            // The frame that holds the caller's content is created in code rather than taken from
            // the inflated layout, and it uses the container's context so both share one theme.
            sheetContent = new FrameLayout(container.getContext());

            behavior = new SheetBehavior(container.getContext());

            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width fills the coordinator and height wraps the content, anchored to the top
            // centre; the behavior attached on the next line then positions it.
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.setBehavior(behavior);

            coordinator.addView(sheetContent, params);

            // Guards against a duplicate registration, though with the container-null check this
            // branch runs only once.
            if (!behavior.callbacks.contains(behaviorCallback)) {
                behavior.callbacks.add(behaviorCallback);
            }
            // Starts hideable in line with cancelable, because setCancelable only updates the
            // behavior once it exists.
            behavior.setHideable(cancelable);
        }
    }

    /**
     * Shared by the three setContentView overloads. It ensures the layout exists, inflates
     * layoutResID only when no view is given, makes that view the sole child of sheetContent,
     * wires the dismiss handlers, and returns the container, which the dialog then uses as its
     * whole content. Calling it again replaces the previous content and reinstalls the listeners.
     */
    public final FrameLayout attachContent(View view, int layoutResID, ViewGroup.LayoutParams params) {
        initLayout();

        CoordinatorLayout coordinator = container.findViewById(Ids.coordinator);
        // Inflating with the coordinator as parent but attachToRoot false gives the view layout
        // params from that parent without adding it there; the view is added to sheetContent
        // below.
        if (layoutResID != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResID, coordinator, false);
        }
        // Clearing first keeps exactly one content view in the sheet when setContentView is called
        // more than once.
        sheetContent.removeAllViews();
        if (params == null) {
            sheetContent.addView(view);
        } else {
            sheetContent.addView(view, params);
        }
        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        coordinator.findViewById(Ids.touch_outside).setOnClickListener(new OutsideTouchListener(this));
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(
                sheetContent,
                new DialogAccessibilityDelegate(this));
        sheetContent.setOnTouchListener(new OutsideTouchConsumer());
        return container;
    }

    @Override
    public final void cancel() {
        // cancel can run before any content is set, so building the layout here guarantees
        // behavior is non-null below.
        if (behavior == null) {
            initLayout();
        }
        SheetBehavior behavior = this.behavior;
        // With collapseBeforeCancel set, a cancel only asks the behavior for state 5. A cancel
        // made once the sheet reports state 5 falls through to the real cancel. Without the flag,
        // the dialog closes at once.
        if (collapseBeforeCancel && behavior.state != 5) {
            behavior.setState(5);
        } else {
            super.cancel();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // fitsSystemWindows is applied only on API 21 and later, and only to views that initLayout
        // has already created; a dialog attached before setContentView leaves them unchanged.
        if (getWindow() != null && Build.VERSION.SDK_INT >= 21) {
            if (container != null) {
                container.setFitsSystemWindows(true);
            }
            if (coordinator != null) {
                coordinator.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // From API 21 the window draws its own system bar backgrounds behind a transparent
            // status bar; API 21 and 22 also get the translucent-status flag.
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(0);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT < 23) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            // The window fills the screen, so the coordinator, not the window bounds, decides
            // where the sheet sits.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        SheetBehavior behavior = this.behavior;
        // Each start moves a sheet from state 5 to state 4, so a sheet left in state 5 by an
        // earlier cancel does not stay there when the dialog is shown again.
        if (behavior != null && behavior.state == 5) {
            behavior.setState(4);
        }
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Only a change is propagated. If the behavior does not exist yet, initLayout applies the
        // stored value when it creates it.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            SheetBehavior behavior = this.behavior;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling cancel-on-outside-touch forces cancelable on, since OutsideTouchListener
        // ignores taps while cancelable is false; turning it off leaves cancelable alone. The
        // field is updated without calling setHideable on the behavior.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        canceledOnTouchOutsideSet = true;
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(attachContent(null, layoutResID, null));
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(attachContent(view, 0, null));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(attachContent(view, 0, params));
    }
}
