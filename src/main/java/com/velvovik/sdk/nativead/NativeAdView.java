package com.velvovik.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;

import com.velvovik.internal.impl.NativeAdFrame;
import com.velvovik.mediation.NativeAdContent;

/**
 * The public container of a native ad. setNativeAd binds the ad to this view and drops the ad
 * held as pending (bound before attach).
 */
public class NativeAdView extends NativeAdFrame {
    public NativeAdView(Context context) {
        super(context, null, 0, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public void setNativeAd(NativeAd ad) {
        setPendingAd$com_velvovik_sdk_android(null);
        if (ad instanceof NativeAdContent) {
            ((NativeAdContent) ad).onViewBound(this);
        }
    }
}
