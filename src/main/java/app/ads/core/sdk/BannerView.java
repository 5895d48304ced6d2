package app.ads.core.sdk;

import android.content.Context;
import android.util.AttributeSet;

import app.ads.core.AdManager;

import com.velvovik.internal.impl.BannerAdView;
import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.internal.impl.InitializerTask;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.RequestListener;
import com.velvovik.sdk.base.TaskScheduler;

/**
 * The public banner view: created in code with a manager, or inflated from XML with
 * {@code app:bannerSize}.
 */
public class BannerView extends BannerAdView implements RequestListener {
    public BannerView(Context context, AdManager manager) {
        super(context, manager);
    }

    public BannerView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only attrs and the view's own defaults
        // apply.
        super(context, attrs, 0);
    }

    /**
     * A unit of the banner controller changed: a cached one is taken while this view waits for
     * an ad, or, after a failed load, while it is shown without one and loads automatically.
     */
    @Override
    public void onUnitEvent(AdAgentBase unit, int code) {
        AdManager manager = getManager();
        // && binds tighter than ||. The view waits while in loaded state, or while it has no ad,
        // autoload is on and it is shown.
        boolean waiting = getInLoadedState$com_velvovik_sdk_android()
                || !hasLoadedAd() && isAutoloadEnabled() && isShown();
        // Other statuses, and managers that are not an InitializerImpl, leave the event unhandled.
        if (unit.getStatus() == 3 && waiting && manager instanceof InitializerImpl) {
            // The task is queued through TaskScheduler instead of being run inside this callback.
            TaskScheduler.post(new InitializerTask((InitializerImpl) manager, 11, this, null));
        }
    }
}
