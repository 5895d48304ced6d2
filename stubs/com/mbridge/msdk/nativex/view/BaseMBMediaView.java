// Plain stand-in for the Mintegral SDK's base media view, not the real library.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseMBMediaView extends FrameLayout {
    public BaseMBMediaView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
    }
}
