// Plain stand-in for the Mintegral SDK's media view, not the real library.
package com.mbridge.msdk.nativex.view;

import android.content.Context;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

public class MBMediaView extends BaseMBMediaView {
    public MBMediaView(Context context) {
        super(context);
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    /**
     * Shows nothing here, unlike Mintegral, which plays the campaign's media.
     */
    public void setNativeAd(Campaign campaign) {
    }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
    }
}
