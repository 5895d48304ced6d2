// Stand-in for SuperAwesome's SABannerAd: a banner view; q loads a placement, s plays it, d closes it.
package tv.superawesome.sdk.publisher;

import android.content.Context;
import android.widget.FrameLayout;

public class SABannerAd extends FrameLayout {
    private SAInterface listener;
    private int placementId;

    public SABannerAd(Context context) {
        super(context);
    }

    public void setListener(SAInterface listener) {
        this.listener = listener;
    }

    public void setTestMode(boolean testMode) {
    }

    /** Turns on loading of the placement's assets before play. */
    public void u() {
    }

    /** Loads the placement. */
    public void q(int placementId) {
        this.placementId = placementId;
        AwesomeAds.post(listener, placementId, AwesomeAds.takeLoadResult(placementId));
    }

    /** Plays the loaded ad. */
    public void s(Context context) {
        AwesomeAds.post(listener, placementId, SAEvent.adShown, SAEvent.adClicked);
    }

    /** Closes the ad. */
    public void d() {
    }
}
