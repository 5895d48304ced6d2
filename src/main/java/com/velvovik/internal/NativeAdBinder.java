/*
 * Builds a native ad's layout in code and hands it to NativeAdView. bind stacks a vertical column
 * from top to bottom: an optional media frame, a header row with an optional icon beside the title
 * and description, an optional call-to-action button and an optional ad choices frame. It then
 * replaces the view's children with that column and registers the asset views and the content.
 * addText creates a text line only when its text is present.
 */
package com.velvovik.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.nativead.NativeAdView;

import app.ads.core.AdSize;

/**
 * Lays out the assets of a native ad in a NativeAdView: the media view on top, then the icon,
 * title and description, the call to action and the ad choices view.
 */
public final class NativeAdBinder {
    private NativeAdBinder() {
    }

    public static void bind(NativeAdView view, NativeAdContent content, AdSize size) {
        Context context = view.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column never measures shorter than the content's minimum height, even when few
        // assets are present.
        column.setMinimumHeight(content.getMinHeight());

        View media = content.createMediaView(context);
        FrameLayout mediaFrame = null;
        if (media != null) {
            // The media view sits in its own frame, the view's media container.
            mediaFrame = new FrameLayout(context);
            mediaFrame.addView(media);
            // A height of 0 with weight 1 lets the media frame take whatever height is left after
            // the header, button and choices frame are measured.
            column.addView(mediaFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = null;
        // An icon appears when either a drawable or a Uri exists. The drawable wins; a Uri is
        // loaded asynchronously, so the icon can start out empty.
        if (content.getIcon() != null || content.getIconUri() != null) {
            icon = new ImageView(context);
            if (content.getIcon() != null) {
                icon.setImageDrawable(content.getIcon());
            } else {
                ImageLoader.load(content.getIconUri(), icon);
            }
            // Converts 40 dp to pixels; for example, a density of 2.0 gives an 80 by 80 px icon.
            int side = Math.round(40 * context.getResources().getDisplayMetrics().density);
            header.addView(icon, new LinearLayout.LayoutParams(side, side));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Only the title view is kept for registration, and it is null when there is no title. The
        // description is shown but not registered.
        TextView title = addText(texts, content.getTitle());
        addText(texts, content.getDescription());
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(header);
        Button action = null;
        if (content.getCallToAction() != null) {
            action = new Button(context);
            action.setText(content.getCallToAction());
            column.addView(action);
        }
        View choices = content.createContentView(context);
        FrameLayout choicesFrame = null;
        if (choices != null) {
            // The ad choices view sits in its own frame, the view's ad choices container.
            choicesFrame = new FrameLayout(context);
            choicesFrame.addView(choices);
            column.addView(choicesFrame);
        }

        // Without a size the column fills the view's height; with one it takes that size's pixel
        // height.
        int height = size != null ? size.heightPixels(context) : ViewGroup.LayoutParams.MATCH_PARENT;
        view.removeAllViews();
        view.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Assets that were absent are passed as null.
        view.setAssetViews(mediaFrame, choicesFrame, icon, title, action);
        view.setNativeAd(content);
    }

    private static TextView addText(LinearLayout parent, String text) {
        if (text == null) return null;
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        parent.addView(view);
        return view;
    }
}
