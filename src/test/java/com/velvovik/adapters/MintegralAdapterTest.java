package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.core.AdEvent;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.sdk.BannerView;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.velvovik.adapters.mintegral.MintegralErrors;
import com.velvovik.sdk.nativead.NativeAdView;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.testing.AdCallbacks;
import com.velvovik.testing.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {

    private static final String CONFIG = "{\"units\":[{\"network\":\"Mintegral\",\"label\":\"m\",\"level\":1,"
            + "\"settings\":{\"appId\":\"app\",\"appKey\":\"key\",\"placementId\":\"p1\",\"Id\":\"u1\"}}],"
            + "\"bannerFloors\":[1],\"interstitialFloors\":[1],\"rewardedFloors\":[1]}";

    static AdCallbacks showBanner(Activity activity, AdManager manager, String network) {
        AdCallbacks banner = new AdCallbacks();
        BannerView view = new BannerView(activity, manager);
        view.setSize(AdSize.BANNER);
        view.setAdListener(banner);
        activity.setContentView(view);
        view.loadNextAd();
        SdkTestHelper.idleUntil(() -> banner.events.contains("impression:" + network));
        assertTrue(banner.events.contains("loaded"));
        return banner;
    }

    static NativeAdView findNative(View view) {
        if (view instanceof NativeAdView) return (NativeAdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NativeAdView found = findNative(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void everyFormatWinsItsBidAndShowsThroughTheMediation() throws Exception {
        BidManager.bannerPrice = "2.0";
        SdkServices.timeouts.blockedUntil = 0; // the shows of earlier tests hold none back
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "mintegral_all", CONFIG, false, new AtomicReference<AdEvent>());
        manager.load();
        SdkTestHelper.idleUntil(() -> manager.isLoading() && manager.isReady());

        AdCallbacks inter = new AdCallbacks();
        manager.show(activity, inter);
        SdkTestHelper.idleUntil(() -> inter.events.contains("closed"));
        assertTrue(inter.events.containsAll(Arrays.asList("shown", "impression:Mintegral", "click")));

        AdCallbacks rewarded = new AdCallbacks();
        manager.showWithCallback(activity, rewarded);
        SdkTestHelper.idleUntil(() -> rewarded.events.contains("closed"));
        assertEquals(Arrays.asList("shown", "impression:Mintegral", "click", "complete", "closed"), rewarded.events);

        showBanner(activity, manager, "Mintegral");
        assertEquals(null, findNative(activity.getWindow().getDecorView()));
    }

    @Test
    public void nativeWinsWhenTheBannerBidHasNoPrice() throws Exception {
        // A price that does not parse loses the banner bid, so the native bid of the unit serves.
        BidManager.bannerPrice = "n/a";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = SdkTestHelper.buildManager(activity, "mintegral_native", CONFIG, false, new AtomicReference<AdEvent>());

        AdCallbacks banner = showBanner(activity, manager, "Mintegral");
        NativeAdView view = findNative(activity.getWindow().getDecorView());
        assertNotNull(view);
        view.getClickableViews().get(0).performClick();
        SdkTestHelper.idleUntil(() -> banner.events.contains("click"));
    }

    @Test
    public void errorsMapToCodes() {
        assertEquals(new Pair<>(3, "No Fill"), MintegralErrors.toAdError(null));
        assertEquals(new Pair<>(3, "No Fill"), MintegralErrors.toAdError("campaign: no ads available"));
        assertEquals(new Pair<>(2, "No Connection"), MintegralErrors.toAdError("NETWORK EXCEPTION"));
        assertEquals(6, (int) MintegralErrors.toAdError("EXCEPTION_SIGN_ERROR").getFirst());
        assertEquals(new Pair<>(0, "other"), MintegralErrors.toAdError("other"));
    }
}
