package mediation.startapp;

import android.app.Activity;

import com.velvovik.mediation.i;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

import r.p0.d.s_2;

/**
 * Adapter that serves as load, display and video listener for one StartAppAd. The field ad is
 * non-null only between m0 and q.
 */
public final class StartAppAdAdapter extends i implements AdEventListener, AdDisplayListener, VideoListener {

    private final StartAppAd.AdMode adMode;

    private StartAppAd ad;

    public StartAppAdAdapter(StartAppAd.AdMode mode, String tag) {
        super(tag);
        s_2.e(mode, "mode");
        s_2.e(tag, "tag");
        this.adMode = mode;
    }

    @Override // com.velvovik.mediation.i
    public boolean W() {
        // The ad counts as present only while an instance exists. After q() or before m0() this is
        // false whatever super reports.
        return super.W() && this.ad != null;
    }

    @Override // com.velvovik.mediation.i
    public void m0() {
        AdPreferences adPref = StartAppUtilsKt.toAdPreferences(this);
        // The rewarded type is set on the preferences and the video listener on the ad. Both are
        // needed for rewarded mode, and other modes get neither.
        if (this.adMode == StartAppAd.AdMode.REWARDED_VIDEO) {
            adPref.setType(Ad.AdType.REWARDED_VIDEO);
        }
        // The mute flag comes from r().q(). When it is false the preferences keep their own
        // default.
        if (r().q()) {
            adPref.muteVideo();
        }
        StartAppAd startAppAd = new StartAppAd(t().getContext());
        if (this.adMode == StartAppAd.AdMode.REWARDED_VIDEO) {
            startAppAd.setVideoListener(this);
        }
        // The field is assigned before loadAd, so W() and t0 see this instance by the time any
        // load callback arrives.
        this.ad = startAppAd;
        startAppAd.loadAd(this.adMode, adPref, this);
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdEventListener
    public void onReceiveAd(Ad ad) {
        s_2.e(ad, "ad");
        I(ad.getAdId());
        onAdLoaded();
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdEventListener
    public void onFailedToReceiveAd(Ad ad) {
        // A null ad yields a null message, which handleLoadError maps to code 0.
        StartAppUtilsKt.handleLoadError(this, ad != null ? ad.getErrorMessage() : null);
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.VideoListener
    public void onVideoCompleted() {
        c0();
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
    public void adNotDisplayed(Ad ad) {
        String errorMessage = ad != null ? ad.getErrorMessage() : null;
        // A missing error message becomes "Internal", so the exception always carries text.
        g0(new Exception(errorMessage == null ? "Internal" : errorMessage));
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

    @Override // com.velvovik.mediation.i
    public void q() {
        super.q();
        StartAppAd startAppAd = this.ad;
        if (startAppAd != null) {
            // Clearing the listener stops a released ad from reaching c0() on this adapter after
            // release.
            startAppAd.setVideoListener(null);
        }
        this.ad = null;
    }

    @Override // com.velvovik.mediation.i
    public void t0(Activity activity) {
        s_2.e(activity, "activity");
        StartAppAd startAppAd = this.ad;
        // A null or not-ready ad calls h0() and never shows. The context is switched to the
        // activity just before showing, because the ad was built with t().getContext().
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.setContext(activity);
            startAppAd.showAd(this);
        } else {
            h0();
        }
    }
}
