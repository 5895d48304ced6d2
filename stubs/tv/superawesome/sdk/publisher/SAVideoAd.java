// Stand-in for SuperAwesome's SAVideoAd: static load and play of video placements (q listener,
// g has ad, k load, a ad, p close at end, r mute, m play).
package tv.superawesome.sdk.publisher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import tv.superawesome.lib.samodelspace.saad.SAAd;

public final class SAVideoAd {
    private static final Map<Integer, SAAd> ads = new HashMap<>();
    private static SAInterface listener;

    private SAVideoAd() {
    }

    public static void q(SAInterface value) {
        listener = value;
    }

    public static boolean g(int placementId) {
        return ads.containsKey(placementId);
    }

    public static void k(int placementId, Context context) {
        SAEvent event = AwesomeAds.takeLoadResult(placementId);
        if (event == SAEvent.adLoaded) ads.put(placementId, new SAAd(placementId));
        AwesomeAds.post(listener, placementId, event);
    }

    public static SAAd a(int placementId) {
        return ads.get(placementId);
    }

    public static void p(boolean closeAtEnd) {
    }

    public static void r(boolean muted) {
    }

    public static void m(int placementId, Context context) {
        ads.remove(placementId);
        AwesomeAds.post(listener, placementId, SAEvent.adShown, SAEvent.adClicked, SAEvent.adEnded, SAEvent.adClosed);
    }
}
