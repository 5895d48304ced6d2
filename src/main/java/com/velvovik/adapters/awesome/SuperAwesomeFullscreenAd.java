/*
 * Wraps a SuperAwesome interstitial or rewarded video placement as a mediation agent. The
 * constructor rejects placement 0 and creates the agent disabled. startRequest only calls
 * scheduleDestroy, and loading is done in onCleanup: rewarded agents go through
 * SuperAwesomeRegistry, and interstitials use the static SAInterstitialAd listener directly.
 * onActivityAttached sets showing and plays the ad. onEvent forwards shown, click, end and close
 * events only while showing is true, and clears it on close or show failure. onAdLoaded also
 * records a creative id.
 */
package com.velvovik.adapters.awesome;

import android.app.Activity;

import com.velvovik.mediation.AdInitException;
import com.velvovik.mediation.MediationAgent;

import app.ads.core.sdk.AdsConfig;

import kotlin.jvm.internal.Intrinsics;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SACreative;
import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;
import tv.superawesome.sdk.publisher.SAInterstitialAd;
import tv.superawesome.sdk.publisher.SAVideoAd;

public final class SuperAwesomeFullscreenAd extends MediationAgent implements SAInterface 
{
    private final int placementId;
    private final boolean rewarded;
    /**
     * When true, the video closes at its end and adEnded releases the content.
     */
    private final boolean rewardOnEnd;
    /**
     * Set by onActivityAttached; it gates every playback event in onEvent.
     */
    private boolean showing;

    public SuperAwesomeFullscreenAd(
            int placementId, 
            boolean rewarded, 
            boolean rewardOnEnd) throws AdInitException 
    {
        super(String.valueOf(placementId));
        this.placementId = placementId;
        this.rewarded = rewarded;
        this.rewardOnEnd = rewardOnEnd;
        // The check runs after the fields are assigned and throws AdInitException with "id".
        if (placementId == 0) 
        {
            throw new AdInitException("id");
        }
        setEnabled(false);
    }

    @Override
    public void startRequest() 
    {
        scheduleDestroy();
    }

    @Override
    protected void onCleanup() 
    {
        // Rewarded placements share the single SAVideoAd listener, so the registry holds them and
        // dispatches by placement id.
        if (rewarded) 
        {
            SuperAwesomeRegistry.INSTANCE.register(this);
            return;
        }
        // The listener is taken before the availability check, so events from the load below reach
        // this agent.
        SAInterstitialAd.setListener(this);
        // An ad already cached for this placement is reported as loaded at once, with no new load.
        if (SAInterstitialAd.hasAdAvailable(placementId)) 
        {
            onAdLoaded();
        } else 
        {
            SAInterstitialAd.load(placementId, findActivity());
        }
    }

    @Override
    public void onAdLoaded() 
    {
        // The base callback runs first, and any Throwable from the creative lookup after it is
        // swallowed, so the load stays reported.
        super.onAdLoaded();
        try 
        {
            SACreative creative = null;
            if (rewarded) 
            {
                SAAd ad = SAVideoAd.getAd(placementId);
                if (ad != null) 
                {
                    creative = ad.creative;
                }
            } else 
            {
                SAAd ad = SAInterstitialAd.getAd(placementId);
                if (ad != null) 
                {
                    creative = ad.creative;
                }
            }
            // With no ad or creative, the placement id becomes the creative id; for example,
            // placement 123 gives "123".
            setCreativeId(String.valueOf(creative != null ? creative.id : placementId));
        } catch (Throwable th) {
        }
    }

    @Override
    public void onEvent(int eventPlacementId, SAEvent evt) 
    {
        if (evt == null) 
        {
            return;
        }
        // The interstitial listener is static and hears every placement, so only this
        // placement's events are handled.
        if (eventPlacementId != placementId) 
        {
            return;
        }
        switch (evt) 
        {
            case adAlreadyLoaded:
            case adLoaded:
                onAdLoaded();
                return;
            case adEmpty:
                failAsync(3);
                return;
            case adFailedToLoad:
                onAdFailedToLoad("Load failed", 0, -1);
                return;
            case adShown:
                // Shown and clicked events that arrive while showing is false, such as events from
                // loading, are ignored.
                if (showing) 
                {
                    onAdShown();
                    return;
                }
                return;
            case adClicked:
                if (showing) 
                {
                    onAdClicked();
                    return;
                }
                return;
            case adEnded:
                // The reward is released on adEnded only when rewardOnEnd is set; otherwise
                // nothing is released here.
                if (showing && rewardOnEnd) 
                {
                    releaseContent();
                    return;
                }
                return;
            case adFailedToShow:
                if (showing) 
                {
                    // showing is cleared before the callback, so any later events for this
                    // placement are ignored.
                    showing = false;
                    showError(new Exception());
                    return;
                }
                return;
            case adClosed:
                if (showing) 
                {
                    showing = false;
                    onAdClosed();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityAttached(Activity activity) 
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // showing is set before play, so events raised during playback pass the gates in onEvent.
        showing = true;
        if (rewarded) 
        {
            if (SAVideoAd.hasAdAvailable(placementId)) 
            {
                // Close-at-end follows rewardOnEnd; mute-on-start takes the value of the
                // auto-reload setting.
                SAVideoAd.setCloseAtEnd(rewardOnEnd);
                SAVideoAd.setMuteOnStart(AdsConfig.settings.isAutoReload());
                SAVideoAd.play(placementId, activity);
                return;
            }
            showNotReady();
            return;
        }
        if (SAInterstitialAd.hasAdAvailable(placementId)) 
        {
            // Another placement may have taken the static listener since this one loaded.
            SAInterstitialAd.setListener(this);
            SAInterstitialAd.play(placementId, activity);
        } else 
        {
            showNotReady();
        }
    }

    /**
     * The registry uses this value as its map key and as the id for load and availability calls.
     */
    public final int getSaPlacementId() 
    {
        return placementId;
    }
}
