/*
 * Shows a SuperAwesome banner as a view agent. startRequest builds a SABannerAd for the numeric
 * placement, loads it, and keeps it as the agent's view. onEvent turns SDK events for that
 * placement into load, failure and click callbacks, and onHidden plays the kept banner in the
 * current activity. On dispose the view is passed to detachTargetLater and the reference is
 * cleared; detachTarget closes any SABannerAd it is given.
 */
package com.velvovik.adapters.awesome;

import android.app.Activity;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;

import kotlin.jvm.internal.Intrinsics;

import tv.superawesome.sdk.publisher.SABannerAd;
import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;

import kotlin.random.Random;

public final class SuperAwesomeBanner extends ViewAdAgent implements SAInterface
{
    private final int placementId;

    private SABannerAd adView;

    @Override
    public SABannerAd getView() 
    {
        return adView;
    }

    public void setAdView(SABannerAd bannerView) 
    {
        adView = bannerView;
    }

    public SuperAwesomeBanner(int placementId) 
    {
        // The placement number, written as a string, is the base agent's id.
        super(String.valueOf(placementId));
        this.placementId = placementId;
    }

    @Override
    protected void detachTarget(Object target) 
    {
        Intrinsics.checkNotNullParameter(target, "target");
        super.detachTarget(target);
        // Only SABannerAd targets are closed; the base detach runs for any target type.
        if (target instanceof SABannerAd) 
        {
            ((SABannerAd) target).close();
        }
    }

    @Override
    public void startRequest() 
    {
        Activity activity = findActivity();
        SABannerAd bannerView = new SABannerAd(activity);
        // Random.nextInt excludes its upper bound, so the view id falls in 1000000 to 1499999.
        bannerView.setId(Random.Default.nextInt(1000000, 1500000));
        // The listener is attached before load so that load events reach onEvent.
        bannerView.setListener(this);
        if (SdkServices.isTestMode()) 
        {
            bannerView.setTestMode(true);
        }
        bannerView.enablePreload();
        bannerView.setLayoutParams(createLayoutParams());
        bannerView.load(placementId);
        // The view is stored only after load has been called, so getView returns null until then.
        setAdView(bannerView);
    }

    @Override
    public void onDispose() 
    {
        super.onDispose();
        // The current view is queued for detachment before the reference is cleared; otherwise it
        // would no longer be reachable.
        detachTargetLater(getView());
        setAdView(null);
    }

    @Override
    public void onEvent(int eventPlacementId, SAEvent evt) 
    {
        // Events for any other placement, and null events, are dropped.
        if (placementId != eventPlacementId || evt == null) 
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
                // An empty result is reported through failAsync with code 3, not through
                // onAdFailedToLoad.
                failAsync(3);
                return;
            case adFailedToLoad:
                onAdFailedToLoad("Load failed", 0, -1);
                return;
            case adClicked:
                onAdClicked();
                return;
            case adFailedToShow:
                // A show failure goes through the load-failure callback, with the message
                // "Internal".
                onAdFailedToLoad("Internal", 0, -1);
                return;
            default:
                return;
        }
    }

    @Override
    public void onHidden() 
    {
        SABannerAd bannerView = getView();
        // Throws if no view exists, for example before startRequest or after dispose.
        Intrinsics.checkNotNull(bannerView);
        bannerView.play(findActivity());
    }
}
