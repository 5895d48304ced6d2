// Stand-in for the IronSource / LevelPlay SDK's static entry point: loads answer on the main looper with an ad,
// shows report opened, impression, click, reward and close; a load fails only after setLoadError.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class IronSource {
    public enum AD_UNIT { BANNER, INTERSTITIAL, REWARDED_VIDEO }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static final Set<String> readyInstances = new HashSet<>();
    private static IronSourceError loadError;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedListener;
    private static ISDemandOnlyInterstitialListener demandOnlyListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;

    private IronSource() {
    }

    /** The next load of any format fails with this error. */
    public static void setLoadError(IronSourceError error) {
        loadError = error;
    }

    private static IronSourceError takeError() {
        IronSourceError error = loadError;
        loadError = null;
        return error;
    }

    static AdInfo adInfo() {
        return new AdInfo("ironSource", "0", 0.002, "BID", "");
    }

    static void reportImpression() {
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(new ImpressionData(0.002, "BID"));
        }
    }

    /**
     * Completes at once and ignores the app key, which LevelPlay uses to initialize.
     */
    public static void init(Context context, String appKey, InitializationListener listener) {
        main.post(listener::onInitializationComplete);
    }

    /**
     * Ignored here; LevelPlay applies the waterfall configuration to later loads of the unit.
     */
    public static void setWaterfallConfiguration(WaterfallConfiguration configuration, AD_UNIT unit) {
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        IronSourceError error = takeError();
        main.post(() -> {
            if (error != null) {
                interstitialListener.onAdLoadFailed(error);
            } else {
                interstitialReady = true;
                interstitialListener.onAdReady(adInfo());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Skips the readiness check and always reports a click along with the show, whereas LevelPlay
     * reports a click only when the user taps the ad.
     */
    public static void showInterstitial(Activity activity) {
        interstitialReady = false;
        LevelPlayInterstitialListener listener = interstitialListener;
        main.post(() -> {
            AdInfo info = adInfo();
            listener.onAdOpened(info);
            reportImpression();
            listener.onAdShowSucceeded(info);
            listener.onAdClicked(info);
            listener.onAdClosed(info);
        });
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        IronSourceError error = takeError();
        main.post(() -> {
            if (error != null) {
                rewardedListener.onAdLoadFailed(error);
            } else {
                rewardedReady = true;
                rewardedListener.onAdReady(adInfo());
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    /**
     * Likewise skips the readiness check and always reports a click and a reward; LevelPlay sends
     * these only on a tap and when the reward is earned.
     */
    public static void showRewardedVideo(Activity activity) {
        rewardedReady = false;
        LevelPlayRewardedVideoManualListener listener = rewardedListener;
        main.post(() -> {
            AdInfo info = adInfo();
            Placement placement = new Placement();
            listener.onAdOpened(info);
            reportImpression();
            listener.onAdClicked(placement, info);
            listener.onAdRewarded(placement, info);
            listener.onAdClosed(info);
        });
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        IronSourceError error = takeError();
        main.post(() -> {
            if (error != null) {
                banner.getListener().onAdLoadFailed(error);
            } else {
                banner.getListener().onAdLoaded(adInfo());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    /**
     * The size is ignored here; LevelPlay builds the banner at that size.
     */
    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        IronSourceError error = takeError();
        main.post(() -> banner.onLoad(instanceId, error));
    }

    /**
     * Empty here; LevelPlay destroys the instance's banner.
     */
    public static void destroyISDemandOnlyBanner(String instanceId) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        IronSourceError error = takeError();
        main.post(() -> {
            if (error != null) {
                demandOnlyListener.onInterstitialAdLoadFailed(instanceId, error);
            } else {
                readyInstances.add(instanceId);
                demandOnlyListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInstances.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        readyInstances.remove(instanceId);
        ISDemandOnlyInterstitialListener listener = demandOnlyListener;
        main.post(() -> {
            listener.onInterstitialAdOpened(instanceId);
            listener.onInterstitialAdClicked(instanceId);
            listener.onInterstitialAdClosed(instanceId);
        });
    }
}
