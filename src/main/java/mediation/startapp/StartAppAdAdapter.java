package mediation.startapp;

import android.app.Activity;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

import app.ads.core.sdk.AdsConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that serves as load, display and video listener for one StartAppAd. The field ad is
 * non-null only between startRequest and onDispose.
 */
public final class StartAppAdAdapter extends MediationAgent implements AdEventListener, AdDisplayListener, VideoListener {

    private final StartAppAd.AdMode adMode;

    private StartAppAd ad;

    public StartAppAdAdapter(StartAppAd.AdMode mode, String tag) {
        super(tag);
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.adMode = mode;
    }

    @Override // com.velvovik.mediation.MediationAgent
    public boolean isCached() {
        // The ad counts as present only while an instance exists. After onDispose() or before
        // startRequest() this is false whatever super reports.
        return super.isCached() && this.ad != null;
    }

    @Override // com.velvovik.mediation.MediationAgent
    public void startRequest() {
        AdPreferences adPref = StartAppUtilsKt.toAdPreferences(this);
        // The rewarded type is set on the preferences and the video listener on the ad. Both are
        // needed for rewarded mode, and other modes get neither.
        if (this.adMode == StartAppAd.AdMode.REWARDED_VIDEO) {
            adPref.setType(Ad.AdType.REWARDED_VIDEO);
        }
        // The mute flag comes from AdsConfig.settings.isAutoReload(). When it is false the
        // preferences keep their own default.
        if (AdsConfig.settings.isAutoReload()) {
            adPref.muteVideo();
        }
        StartAppAd startAppAd = new StartAppAd(SdkServices.contextService.getContext());
        if (this.adMode == StartAppAd.AdMode.REWARDED_VIDEO) {
            startAppAd.setVideoListener(this);
        }
        // The field is assigned before loadAd, so isCached() and onActivityAttached see this
        // instance by the time any load callback arrives.
        this.ad = startAppAd;
        startAppAd.loadAd(this.adMode, adPref, this);
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdEventListener
    public void onReceiveAd(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        setCreativeId(ad.getAdId());
        onAdLoaded();
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdEventListener
    public void onFailedToReceiveAd(Ad ad) {
        // A null ad yields a null message, which handleLoadError maps to code 0.
        StartAppUtilsKt.handleLoadError(this, ad != null ? ad.getErrorMessage() : null);
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.VideoListener
    public void onVideoCompleted() {
        releaseContent();
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
    public void adNotDisplayed(Ad ad) {
        String errorMessage = ad != null ? ad.getErrorMessage() : null;
        // A missing error message becomes "Internal", so the exception always carries text.
        showError(new Exception(errorMessage == null ? "Internal" : errorMessage));
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
    public void adDisplayed(Ad ad) {
        onAdShown();
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
    public void adHidden(Ad ad) {
        onAdClosed();
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
    public void adClicked(Ad ad) {
        onAdClicked();
    }

    @Override // com.velvovik.mediation.MediationAgent
    public void onDispose() {
        super.onDispose();
        StartAppAd startAppAd = this.ad;
        if (startAppAd != null) {
            // Clearing the listener stops a released ad from reaching releaseContent() on this
            // adapter after release.
            startAppAd.setVideoListener(null);
        }
        this.ad = null;
    }

    @Override // com.velvovik.mediation.MediationAgent
    public void onActivityAttached(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        StartAppAd startAppAd = this.ad;
        // A null or not-ready ad calls showNotReady() and never shows. The context is switched to
        // the activity just before showing, because the ad was built with
        // SdkServices.contextService.getContext().
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.setContext(activity);
            startAppAd.showAd(this);
        } else {
            showNotReady();
        }
    }
}
