/*
 * Wraps an InMobi banner inside a FrameLayout that serves as the agent's view. createBanner
 * destroys any previous banner and builds a new one with privacy extras, auto refresh off and
 * animation off. It sizes the banner from createFixedLayoutParams and places it in a new
 * container. The banner is created early by requestBid for a bidding preload, or lazily in
 * onCleanup, which loads through the preload manager when a bidding callback exists and with a
 * plain load otherwise. The inner listener sends fetch results to that callback, and load, failure
 * and click events to the agent.
 */
package com.velvovik.adapters.inmobi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InMobiBannerAdapter extends ViewAdAgent
        implements InMobiBidding.InMobiBiddingListener {

    /**
     * Kept as a long for the InMobi constructor, while the base agent gets its decimal string
     * form; 1234 becomes "1234".
     */
    private final long placementId;
    private FrameLayout layout;
    private InMobiBanner banner;
    /**
     * Created once per agent. Its callback may be null, which selects the plain load path in
     * onCleanup.
     */
    private final InMobiBannerListener listener;

    public InMobiBannerAdapter(long placementId,
                               InMobiBidding callback) {
        super(String.valueOf(placementId));
        this.placementId = placementId;
        this.listener = new InMobiBannerListener(callback);
    }

    @Override
    public final FrameLayout getView() {
        return layout;
    }

    public final InMobiBanner createBanner(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Destroy failures are logged and swallowed, so a new banner is still built.
            InMobiBanner oldBanner = this.banner;
            if (oldBanner != null) {
                oldBanner.destroy();
            }
        } catch (Throwable e) {
            logError("Destroy error: " + e);
        }

        InMobiBanner banner = new InMobiBanner(context, placementId);
        banner.setExtras(InMobiUtils.createExtras(SdkServices.privacySettings));
        // With auto refresh off, each new ad comes only from an explicit load or preload made by
        // this agent.
        banner.setEnableAutoRefresh(false);
        banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        banner.setListener(listener);

        ViewGroup.LayoutParams layoutParams = createFixedLayoutParams();

        // The banner is a child of a FrameLayout, so it gets FrameLayout params with the same
        // width and height. The container keeps the original params object.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                layoutParams.width, layoutParams.height
        );
        banner.setLayoutParams(params);

        // The container is built on the application context, while the banner uses the context
        // passed in.
        FrameLayout parent = new FrameLayout(context.getApplicationContext());
        parent.setLayoutParams(layoutParams);
        parent.addView(banner);
        this.banner = banner;
        setLayout(parent);
        return banner;
    }

    public void setLayout(FrameLayout layout) {
        this.layout = layout;
    }

    /* --- Bidding --- */

    @Override
    public void requestBid(Context context,
                           InMobiBidding bidding) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bidding, "bidding");
        InMobiBanner banner = this.banner;
        // An existing banner is reused, so a repeated bid request preloads the same instance
        // instead of destroying and rebuilding it.
        if (banner == null) {
            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(
                    appContext, "context.applicationContext");
            banner = createBanner(appContext);
        }
        banner.getPreloadManager().preload();
    }

    @Override
    protected final void onCleanup() {
        InMobiBanner banner = this.banner;
        if (banner == null) {
            Context context = this.findContext().getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(
                    context, "context.applicationContext");
            banner = this.createBanner(context);
        }
        // A non-null callback sends the load through the preload manager; without one the banner
        // loads directly.
        if (listener.getCallback() != null) {
            banner.getPreloadManager().load();
        } else {
            banner.load();
        }
    }

    @Override
    public final void startRequest() {
        // Only scheduleDestroy is called here; the banner is built and loaded in onCleanup.
        this.scheduleDestroy();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        setLayout(null);
        // Only the references are cleared here; destroy is not called on the banner.
        this.banner = null;
    }

    private final class InMobiBannerListener extends BannerAdEventListener {

        private final InMobiBidding callback;

        public InMobiBannerListener(InMobiBidding callback) {
            this.callback = callback;
        }

        public final InMobiBidding getCallback() {
            return this.callback;
        }

        @Override
        public void onAdFetchSuccessful(InMobiBanner ad,
                                        AdMetaInfo info) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(info, "info");
            // Fetch events go only to the bidding callback and are ignored when there is none.
            InMobiBidding callback = this.callback;
            if (callback != null) {
                callback.onFetchSuccess(InMobiBannerAdapter.this, info);
            }
        }

        @Override
        public void onAdFetchFailed(InMobiBanner ad,
                                    InMobiAdRequestStatus status) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(status, "status");
            InMobiBidding callback = this.callback;
            if (callback != null) {
                callback.onFetchFailed(InMobiBannerAdapter.this, status);
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner banner,
                                      AdMetaInfo info) {
            Intrinsics.checkNotNullParameter(banner, "banner");
            Intrinsics.checkNotNullParameter(info, "info");
            // The creative id is recorded before onAdLoaded, so it is already set when the agent
            // reports the load.
            InMobiBannerAdapter.this.setCreativeId(info.getCreativeID());
            InMobiBannerAdapter.this.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner banner,
                                   InMobiAdRequestStatus status) {
            Intrinsics.checkNotNullParameter(banner, "banner");
            Intrinsics.checkNotNullParameter(status, "status");
            // toErrorCode turns the status into an agent error code; for example NO_FILL gives 3
            // and REQUEST_TIMED_OUT gives 2.
            InMobiBannerAdapter.this.onAdFailedToLoad(
                    status.getMessage(),
                    InMobiUtils.toErrorCode(status),
                    -1);
        }

        @Override
        public void onAdClicked(InMobiBanner ad,
                                Map<Object, Object> params) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(params, "params");
            InMobiBannerAdapter.this.onAdClicked();
        }
    }
}
