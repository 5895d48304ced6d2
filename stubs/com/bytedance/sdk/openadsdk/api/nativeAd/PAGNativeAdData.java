// Plain stand-in for the Pangle SDK's native assets, not the real library: a title, text, button
// and an image media view.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class PAGNativeAdData {
    public enum PAGNativeMediaType {
        PAGNativeMediaTypeImage,
        PAGNativeMediaTypeVideo
    }

    private final Context context;
    private View mediaView;

    PAGNativeAdData(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "Pangle title";
    }

    public String getDescription() {
        return "Pangle description";
    }

    public String getButtonText() {
        return "Open";
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public PAGNativeMediaType getMediaType() {
        return PAGNativeMediaType.PAGNativeMediaTypeImage;
    }

    public View getMediaView() {
        if (mediaView == null) mediaView = new ImageView(context);
        return mediaView;
    }

    public View getAdLogoView() {
        return new ImageView(context);
    }
}
