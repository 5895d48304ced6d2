// Stand-in for LevelPlay's banner view; it reports its impression and a click once it is attached.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    /** The activity the banner is shown in. */
    public Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        destroyed = true;
    }

    /**
     * The size is ignored here.
     */
    public void setBannerSize(ISBannerSize size) {
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    LevelPlayBannerListener getListener() {
        return listener;
    }

    public void setFlagToDisableAutoRefreshByISMediation(boolean disable) {
    }

    /**
     * The click here needs no tap, unlike LevelPlay, which reports one only when the user taps.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (destroyed) return;
        IronSource.reportImpression();
        listener.onAdClicked(IronSource.adInfo());
    }
}
