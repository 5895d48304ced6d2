/*
 * Wraps an InMobi interstitial in a fullscreen mediation agent. The interstitial is created on an
 * activity with privacy extras, either early by requestBid or lazily in onCleanup. onCleanup then
 * loads through the preload manager when a bidding callback exists and with a plain load
 * otherwise. The ad is shown when an activity is attached and the SDK reports it ready. The inner
 * listener sends fetch results to the bidding callback and maps load, failure, click, display,
 * dismissal and reward events onto the agent's callbacks, while onDispose drops the interstitial
 * so isCached turns false.
 */
package com.velvovik.adapters.inmobi;

import android.app.Activity;
import android.content.Context;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InMobiInterstitialAdapter extends MediationAgent
        implements InMobiBidding.InMobiBiddingListener {

    private final InMobiInterstitialListener listener;
    private final long placementId;
    /**
     * Set only by createInterstitial and cleared by onDispose.
     */
    private InMobiInterstitial interstitial;

    public InMobiInterstitialAdapter(long placementId,
                                     InMobiBidding callback) {
        super(String.valueOf(placementId));
        this.placementId = placementId;
        this.listener = new InMobiInterstitialListener(callback);
        setEnabled(false);
    }

    @Override
    public final boolean isCached() {
        // Caching needs both the base state and a created interstitial.
        return super.isCached() && interstitial != null;
    }

    @Override
    public void requestBid(Context context, InMobiBidding bidding) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bidding, "bidding");
        InMobiInterstitial interstitial = this.interstitial;
        if (interstitial == null) {
            // An Activity context is used directly. Any other context, such as an application
            // context, falls back to findActivity, because createInterstitial takes an Activity.
            Activity activity = context instanceof Activity
                    ? (Activity) context : null;
            if (activity == null) {
                activity = this.findActivity();
            }
            // The interstitial is created only when none exists, so repeated bid requests preload
            // the same instance.
            interstitial = this.createInterstitial(activity);
        }

        // Preload is the bidding step; the later load in onCleanup goes through the same preload
        // manager.
        interstitial.getPreloadManager().preload();
    }

    @Override
    protected final void onCleanup() {
        InMobiInterstitial interstitial = this.interstitial;
        if (interstitial == null) {
            // Without an earlier bid request, the interstitial is created here on the activity
            // from findActivity.
            interstitial = this.createInterstitial(this.findActivity());
        }
        // A non-null callback selects the preload manager's load; without one the interstitial
        // loads directly.
        if (listener.getCallback() != null) {
            interstitial.getPreloadManager().load();
        } else {
            interstitial.load();
        }
    }

    @Override
    public final void startRequest() {
        // Only scheduleDestroy is called here; creation and loading happen in onCleanup.
        this.scheduleDestroy();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Only the reference is cleared; no SDK call is made on the interstitial.
        this.interstitial = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        InMobiInterstitial interstitial = this.interstitial;
        // Both conditions must hold: an interstitial exists and the SDK reports it ready.
        // Otherwise showNotReady is reported.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            this.showNotReady();
        }
    }

    public final InMobiInterstitial createInterstitial(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Each call builds a new instance and replaces the field; the previous instance is not
        // touched. The listener is passed to the constructor, so events reach this agent from the
        // start.
        InMobiInterstitial interstitial = new InMobiInterstitial(
                activity, this.placementId, this.listener);
        interstitial.setExtras(InMobiUtils.createExtras(SdkServices.privacySettings));
        this.interstitial = interstitial;
        return interstitial;
    }

    private final class InMobiInterstitialListener
            extends InterstitialAdEventListener {

        private final InMobiBidding callback;

        public InMobiInterstitialListener(InMobiBidding callback) {
            this.callback = callback;
        }

        public final InMobiBidding getCallback() {
            return this.callback;
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad,
                                        AdMetaInfo info) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(info, "info");
            // Fetch events go only to the bidding callback and are ignored when there is none.
            InMobiBidding callback = this.callback;
            if (callback != null) {
                callback.onFetchSuccess(InMobiInterstitialAdapter.this, info);
            }
        }

        @Override
        public void onAdFetchFailed(InMobiInterstitial ad,
                                    InMobiAdRequestStatus status) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(status, "status");
            InMobiBidding callback = this.callback;
            if (callback != null) {
                callback.onFetchFailed(InMobiInterstitialAdapter.this, status);
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad,
                                      AdMetaInfo info) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(info, "info");
            // The creative id is recorded before onAdLoaded, so it is already set when the agent
            // reports the load.
            InMobiInterstitialAdapter.this.setCreativeId(info.getCreativeID());
            InMobiInterstitialAdapter.this.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad,
                                   InMobiAdRequestStatus status) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(status, "status");
            // The error code comes from toErrorCode; for example a null status code gives 3 and
            // CONFIGURATION_ERROR gives 6.
            InMobiInterstitialAdapter.this.onAdFailedToLoad(
                    status.getMessage(),
                    InMobiUtils.toErrorCode(status),
                    -1);
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad,
                                Map<Object, Object> params) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(params, "params");
            InMobiInterstitialAdapter.this.onAdClicked();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            // The SDK gives no detail for a display failure here, so a bare Exception is reported.
            InMobiInterstitialAdapter.this.showError(new Exception());
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad,
                                  AdMetaInfo info) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(info, "info");
            InMobiInterstitialAdapter.this.onAdShown();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            InMobiInterstitialAdapter.this.onAdClosed();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad,
                                      Map<Object, Object> rewards) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(rewards, "rewards");
            // The rewards map is not read; any unlock releases content.
            InMobiInterstitialAdapter.this.releaseContent();
        }
    }
}
