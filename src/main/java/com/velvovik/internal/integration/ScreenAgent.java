package com.velvovik.internal.integration;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.UnitConfig;

/**
 * A fallback agent of the SDK's own: it loads at once and shows a full-screen screen with a close
 * button; closing the screen completes the ad and closes it.
 */
public abstract class ScreenAgent extends MediationAgent {
    private Dialog screen;

    protected ScreenAgent(String placementId, Waterfall waterfall, UnitConfig config) {
        super(placementId);
        bindManager(waterfall, 0.0, config);
    }

    @Override
    public void startRequest() {
        // There is nothing to fetch, so the agent reports loaded at once.
        onAdLoaded();
    }

    /** Shows the screen; a tap on it runs onClick. */
    protected final void present(Activity activity, String title, String text, Runnable onClick) {
        // Stored before onAdShown, so a dispose during the shown callback still finds the dialog
        // to dismiss.
        screen = showScreen(activity, title, text, onClick, this::onScreenClosed);
        onAdShown();
    }

    private void onScreenClosed() {
        // Cleared first, so a later onDispose does not dismiss the closed screen again.
        screen = null;
        releaseContent();
        onAdClosed();
    }

    @Override
    public void onDispose() {
        Dialog dialog = screen;
        screen = null;
        // A screen still shown when the agent is destroyed goes away without a close event.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDispose();
    }

    /**
     * Shows a full-screen dialog with a title, a text and a close button; onClose runs once it is
     * dismissed by the button or Back.
     */
    private static Dialog showScreen(Activity activity, String title, String text, Runnable onClick, Runnable onClose) {
        // The fullscreen theme without a title bar covers the whole window.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(32, 32, 32));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(24f);
        titleView.setGravity(Gravity.CENTER);
        body.addView(titleView);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.LTGRAY);
        textView.setGravity(Gravity.CENTER);
        body.addView(textView);
        if (onClick != null) {
            // Only the body takes clicks; a tap on the close button is not a click.
            body.setOnClickListener(v -> onClick.run());
        }
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(activity);
        close.setText("Close");
        // Back cancels the dialog, which also dismisses it, so the button and Back both reach
        // onClose.
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> onClose.run());
        // Shown before returning; the caller stores the dialog after this.
        dialog.show();
        return dialog;
    }
}
