// Stand-in for SuperAwesome's SAInterstitialAd: static load and play of interstitial placements.
package tv.superawesome.sdk.publisher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import tv.superawesome.lib.samodelspace.saad.SAAd;

public final class SAInterstitialAd {
    private static final Map<Integer, SAAd> ads = new HashMap<>();
    private static SAInterface listener;

    private SAInterstitialAd() {
    }

    public static void setListener(SAInterface value) {
        listener = value;
    }

    public static boolean hasAdAvailable(int placementId) {
        return ads.containsKey(placementId);
    }

    public static void load(int placementId, Context context) {
        SAEvent event = AwesomeAds.takeLoadResult(placementId);
        if (event == SAEvent.adLoaded) ads.put(placementId, new SAAd(placementId));
        AwesomeAds.post(listener, placementId, event);
    }

    public static SAAd getAd(int placementId) {
        return ads.get(placementId);
    }

    public static void play(int placementId, Context context) {
        ads.remove(placementId);
        // Reports a click on every play, unlike SuperAwesome, where a click needs the user's tap.
        AwesomeAds.post(listener, placementId, SAEvent.adShown, SAEvent.adClicked, SAEvent.adClosed);
    }
}
