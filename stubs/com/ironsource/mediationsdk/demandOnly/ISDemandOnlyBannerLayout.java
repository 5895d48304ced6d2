// Stand-in for IronSource's demand-only banner view; it reports shown and a click once attached.
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Attaching a loaded banner here reports shown and a click at once, and isDestroyed is always
 * false, unlike the real IronSource layout.
 */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private ISDemandOnlyBannerListener listener;
    private String instanceId;
    private View bannerView;

    public ISDemandOnlyBannerLayout(Context context) {
        super(context);
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return bannerView;
    }

    public boolean isDestroyed() {
        return false;
    }

    /** Called by the stand-in IronSource when the load ends. */
    public void onLoad(String instanceId, IronSourceError error) {
        this.instanceId = instanceId;
        if (error != null) {
            listener.onBannerAdLoadFailed(instanceId, error);
            return;
        }
        bannerView = new View(getContext());
        addView(bannerView);
        listener.onBannerAdLoaded(instanceId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerView == null) return;
        listener.onBannerAdShown(instanceId);
        listener.onBannerAdClicked(instanceId);
    }
}
