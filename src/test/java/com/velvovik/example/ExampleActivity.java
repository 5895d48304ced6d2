/*
 * The order of steps in onCreate matters. The ConfigServer is started and given its configuration,
 * and SdkServices gets its URL, all before the builder runs. The load listener is added before
 * load is called. A ready interstitial is shown at once through Show. The banner view is made from
 * the same manager and added to a FrameLayout root. onDestroy closes the server that onCreate
 * started, which is why the server is kept in a field.
 */
package com.velvovik.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.ads.core.AdEventListener2;
import app.ads.core.AdInfo2;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdListener;
import app.ads.core.AdManager;
import app.ads.core.AdSize;
import app.ads.core.AdStatusCode;
import app.ads.core.AdType;
import app.ads.core.sdk.BannerView;

import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.stubs.ConfigServer;

/**
 * How an app uses the SDK: it builds a manager in test mode against the configuration stand-in,
 * shows an interstitial once one is ready and places a banner, printing every callback.
 */
public class ExampleActivity extends Activity {
    /**
     * One unit at level 1 whose settings carry an appId and a token; every floor is 0.
     */
    static final String CONFIG = "{\"units\":[{\"network\":\"Kidoz\",\"label\":\"kidoz\",\"level\":1,"
            + "\"settings\":{\"appId\":\"publisher\",\"token\":\"token\"}}],"
            + "\"bannerFloors\":[0],\"interstitialFloors\":[0],\"rewardedFloors\":[0]}";

    private ConfigServer service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The constructor can throw IOException, which onCreate cannot declare, so it is
            // rethrown unchecked and the activity fails to start.
            service = new ConfigServer();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        service.put("demo", CONFIG);
        // The URL is set before build so the manager's services see this server's address.
        SdkServices.serviceSettings.url = service.getUrl();

        AdManager manager;
        try {
            manager = new MediationManagerBuilder()
                    .withTestMode(true)
                    .withListener(event -> print("init: error " + event.getId() + ", country " + event.getName()))
                    .build(SdkServices.contextOf(this));
        } catch (org.json.JSONException e) {
            // build declares JSONException, which is rethrown unchecked as above.
            throw new IllegalStateException(e);
        }
        manager.getState().add(new AdEventListener2() {
            @Override
            public void onAdReady(AdType type) {
                print("ready: " + type);
                // Only the interstitial is shown on ready. manager is assigned once, so the
                // anonymous listener may capture it.
                if (type == AdType.Interstitial) manager.show(ExampleActivity.this, new Show());
            }

            @Override
            public void onAdFailed(AdType type, String message) {
                print("failed: " + type + " " + message);
            }
        });
        // The listener is added before load so it can receive the first ready event.
        manager.load();

        BannerView banner = new BannerView(this, manager);
        banner.setSize(AdSize.BANNER);
        banner.setAdListener(new AdLifecycleListener() {
            // As the printed text shows, onLoaded reports a failure status, onShown a load,
            // onRevenue the presenting network and onHidden a click.
            @Override public void onLoaded(BannerView ad, AdStatusCode status) { print("banner failed: " + status); }
            @Override public void onShown(BannerView ad) { print("banner loaded"); }
            @Override public void onRevenue(BannerView ad, AdInfo2 info) { print("banner presented by " + info.getNetworkName()); }
            @Override public void onHidden(BannerView ad) { print("banner clicked"); }
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(banner);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        service.close();
        super.onDestroy();
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** The interstitial's show callbacks; the names are the listener's, the comments what they report. */
    static final class Show implements AdListener {
        @Override public void onAdLoaded(AdInfo2 ad) { print("interstitial shown by " + ad.getNetworkName()); }
        @Override public void onAdShown() { print("interstitial clicked"); }
        @Override public void onComplete() { print("interstitial completed"); }
        @Override public void onClosed() { print("interstitial closed"); }
        @Override public void onAdError(String message) { print("interstitial error: " + message); }
    }
}
