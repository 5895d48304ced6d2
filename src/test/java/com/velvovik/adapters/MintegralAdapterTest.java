/*
 * Tests of the Mintegral adapter through the mediation, plus its error mapping. The static
 * BidManager.bannerPrice, set before each manager is built, decides whether the banner bid has a
 * usable price. When the price parses, a plain banner serves. When it does not, the unit's native
 * bid wins and a NativeAdView appears in the activity, where its click is checked.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.velvovik.adapters.mintegral.MintegralErrors;
import com.velvovik.sdk.nativead.NativeAdView;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.AdFlow;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {

    /**
     * One unit with a floor of 1 for every format, so banner, interstitial and rewarded are all
     * requested from it.
     */
    private static final String CONFIG = "{\"units\":[{\"network\":\"Mintegral\",\"label\":\"m\",\"level\":1,"
            + "\"settings\":{\"appId\":\"app\",\"appKey\":\"key\",\"placementId\":\"p1\",\"Id\":\"u1\"}}],"
            + "\"bannerFloors\":[1],\"interstitialFloors\":[1],\"rewardedFloors\":[1]}";

    @Test
    public void everyFormatWinsItsBidAndShowsThroughTheMediation() throws Exception {
        // "2.0" parses as a price, so the banner bid wins.
        BidManager.bannerPrice = "2.0";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "mintegral_all", CONFIG, false, new AtomicReference<AdEvent>());
        AdFlow.showFullscreen(activity, manager, "Mintegral");

        AdFlow.showBanner(activity, manager, AdSize.BANNER, "impression:Mintegral");
        // With a banner bid that has a price, no native view ends up in the activity.
        assertEquals(null, AdFlow.findNative(activity.getWindow().getDecorView()));
    }

    @Test
    public void nativeWinsWhenTheBannerBidHasNoPrice() throws Exception {
        // A price that does not parse loses the banner bid, so the native bid of the unit serves.
        BidManager.bannerPrice = "n/a";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "mintegral_native", CONFIG, false, new AtomicReference<AdEvent>());

        AdCallbacks banner = AdFlow.showBanner(activity, manager, AdSize.BANNER, "impression:Mintegral");
        NativeAdView view = AdFlow.findNative(activity.getWindow().getDecorView());
        assertNotNull(view);
        // Clicking the first clickable native view has to reach the banner's callbacks as "click".
        view.getClickableViews().get(0).performClick();
        SdkTestHelper.idleUntil(() -> banner.events.contains("click"));
    }

    @Test
    public void errorsMapToCodes() {
        // Both null and a no-ads message map to 3, "No Fill"; a network exception maps to 2, "No
        // Connection"; and an unknown message maps to 0 and is kept as the reason.
        assertEquals(new Pair<>(3, "No Fill"), MintegralErrors.toAdError(null));
        assertEquals(new Pair<>(3, "No Fill"), MintegralErrors.toAdError("campaign: no ads available"));
        assertEquals(new Pair<>(2, "No Connection"), MintegralErrors.toAdError("NETWORK EXCEPTION"));
        // Only the code is checked for the sign error.
        assertEquals(6, (int) MintegralErrors.toAdError("EXCEPTION_SIGN_ERROR").getFirst());
        assertEquals(new Pair<>(0, "other"), MintegralErrors.toAdError("other"));
    }
}
