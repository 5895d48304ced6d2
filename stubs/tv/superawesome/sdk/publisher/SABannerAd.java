// Stand-in for SuperAwesome's SABannerAd: a banner view that loads a placement, plays and closes it.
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
    public void enablePreload() {
    }

    /** Loads the placement. */
    public void load(int placementId) {
        this.placementId = placementId;
        AwesomeAds.post(listener, placementId, AwesomeAds.takeLoadResult(placementId));
    }

    /** Plays the loaded ad. */
    public void play(Context context) {
        AwesomeAds.post(listener, placementId, SAEvent.adShown, SAEvent.adClicked);
    }

    /** Closes the ad. */
    public void close() {
    }
}
