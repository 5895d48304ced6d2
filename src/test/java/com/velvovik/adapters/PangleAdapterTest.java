/*
 * Runs the network adapter through a full mediation manager built from a one-unit configuration.
 * The bidding tests first clear and refill the static price table on PangleAd, so one test's
 * prices do not leak into the next. Which ad class gets a price decides which format fills the
 * banner slot. The last test calls the error-code classifier directly, with no manager.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.velvovik.adapters.pangle.PangleAdCallbacks;
import com.velvovik.sdk.nativead.NativeAdView;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.AdFlow;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PangleAdapterTest {

    /**
     * Every format gets a floor of 1, the same value the first test puts in the price table for
     * the native class.
     */
    private static final String CONFIG = "{\"units\":[{\"network\":\"Pangle\",\"label\":\"p\",\"level\":1,"
            + "\"settings\":{\"appId\":\"app\",\"Id\":\"slot\"}}],"
            + "\"bannerFloors\":[1],\"interstitialFloors\":[1],\"rewardedFloors\":[1]}";

    @Test
    public void everyFormatBidsAndShowsThroughTheMediation() throws Exception {
        // The table is static and shared by every test in this class, so it is cleared before new
        // prices go in.
        PangleAd.prices.clear();
        // Only the native class gets a price. The banner slot still shows an impression, and the
        // final assertion expects no native view in the window.
        PangleAd.prices.put(PAGNativeAd.class, 1.0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "pangle_all", CONFIG, false, new AtomicReference<AdEvent>());
        AdFlow.showFullscreen(activity, manager, "Pangle");

        AdFlow.showBanner(activity, manager, AdSize.BANNER, "impression:Pangle");
        assertNull(AdFlow.findNative(activity.getWindow().getDecorView()));
    }

    @Test
    public void nativeWinsWhenTheBannerSlotIsNoBiddingPlacement() throws Exception {
        // A banner without media extras has no price, so its bid fails and the native bid serves.
        PangleAd.prices.clear();
        // The banner class stays in the table with a null price instead of being left out.
        PangleAd.prices.put(PAGBannerAd.class, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "pangle_native", CONFIG, false, new AtomicReference<AdEvent>());

        AdCallbacks banner = AdFlow.showBanner(activity, manager, AdSize.BANNER, "impression:Pangle");
        // The native view is searched for from the window's decor view, where the banner slot
        // placed it.
        NativeAdView view = AdFlow.findNative(activity.getWindow().getDecorView());
        assertNotNull(view);
        // The video view of the media container takes clicks too.
        view.getMediaView().getChildAt(0).performClick();
        // The click is expected on the banner's callbacks, because the native ad was served
        // through the banner slot.
        SdkTestHelper.idleUntil(() -> banner.events.contains("click"));
    }

    @Test
    public void configurationErrorRangesAreHalfOpen() {
        // 40000 counts and 40035 does not, so the upper bound is exclusive; -3 counts while -2 and
        // 110 do not.
        assertTrue(PangleAdCallbacks.isConfigurationError(40000));
        assertFalse(PangleAdCallbacks.isConfigurationError(40035));
        assertTrue(PangleAdCallbacks.isConfigurationError(-3));
        assertFalse(PangleAdCallbacks.isConfigurationError(-2));
        assertFalse(PangleAdCallbacks.isConfigurationError(110));
    }
}
