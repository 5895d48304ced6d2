package com.velvovik.mediation.bidding;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velvovik.internal.services.SdkServices;

import org.json.JSONException;
import org.json.JSONStringer;

import java.util.Locale;
import java.util.UUID;

import app.ads.core.AdSize;

/**
 * One bidding round as a bidding unit sees it: the context, the banner size (null for other
 * formats) and the floor price.
 */
public final class BidRequest {

    private final Context context;
    private final AdSize adSize;
    private final double floor;

    public BidRequest(Context context, AdSize adSize, double floor) {
        this.context = context;
        this.adSize = adSize;
        this.floor = floor;
    }

    public Context getContext() {
        return context;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public double getFloor() {
        return floor;
    }

    /**
     * OpenRTB writers for a bidder that builds its own request: beginRequest opens the root and
     * the one impression, endImp closes it, writeApp leaves "app" open and writeDevice leaves
     * "regs" open, for the caller to close.
     */
    public JSONStringer beginRequest(int auctionType) throws JSONException {
        // Call order: beginRequest, the impression writers, endImp, writeApp and close "app",
        // writeDevice and close "regs", then close the root. The root and the impression opened at
        // "imp" stay open for the calls that follow.
        JSONStringer json = new JSONStringer().object();
        // A new random id on each call, so one BidRequest can build several requests with
        // different ids.
        json.key("id").value(UUID.randomUUID().toString());
        json.key("at").value(auctionType);
        json.key("cur").array().value("USD").endArray();
        json.key("imp").array().object();
        return json;
    }

    public void writeImp(String unitId, String network, String version, JSONStringer json) throws JSONException {
        json.key("id").value("1");
        json.key("tagid").value(unitId);
        json.key("displaymanager").value(network);
        json.key("displaymanagerver").value(version);
        // The floor is always in USD, the same currency as "cur".
        json.key("bidfloor").value(floor);
        json.key("bidfloorcur").value("USD");
        json.key("secure").value(1);
    }

    /**
     * The native request; withMedia asks for a main image or video asset.
     */
    public void writeNative(boolean withMedia, JSONStringer json) throws JSONException {
        // The native request is a separate document. "request" gets its JSON text as a string, not
        // a nested object.
        JSONStringer request = new JSONStringer().object().key("ver").value("1.2").key("assets").array();
        request.object().key("id").value(1).key("required").value(1)
                .key("title").object().key("len").value(90).endObject().endObject();
        if (withMedia) {
            // Asset 2 is present only with media, so a title-only request has one asset.
            request.object().key("id").value(2).key("required").value(1)
                    .key("img").object().key("type").value(3).endObject().endObject();
        }
        request.endArray().endObject();
        json.key("ver").value("1.2");
        json.key("request").value(request.toString());
    }

    public void writeBanner(JSONStringer json) throws JSONException {
        // adSize is null for other formats, so the size falls back to AdSize.BANNER.
        AdSize size = adSize != null ? adSize : AdSize.BANNER;
        json.key("w").value(size.getWidth());
        json.key("h").value(size.getHeight());
    }

    /**
     * The video size is the screen in dp.
     */
    public void writeVideo(JSONStringer json) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.625 gives 411.43, which rounds to 411 dp.
        json.key("w").value(Math.round(metrics.widthPixels / metrics.density));
        json.key("h").value(Math.round(metrics.heightPixels / metrics.density));
    }

    public void endImp(JSONStringer json) throws JSONException {
        // Closes the impression and the "imp" array. The root stays open.
        json.endObject().endArray();
    }

    public void writeApp(String appId, String publisherId, JSONStringer json) throws JSONException {
        json.key("app").object();
        json.key("id").value(appId);
        json.key("bundle").value(context.getPackageName());
        json.key("publisher").object().key("id").value(publisherId).endObject();
    }

    public void writeDevice(JSONStringer json) throws JSONException {
        json.key("device").object();
        json.key("os").value("android");
        json.key("osv").value(Build.VERSION.RELEASE);
        json.key("make").value(Build.MANUFACTURER);
        json.key("model").value(Build.MODEL);
        json.key("language").value(Locale.getDefault().getLanguage());
        // "device" is closed here, but "user" and "regs" are written at the root level. "regs" is
        // left open.
        json.endObject();
        String userId = SdkServices.userId;
        // A null or empty user id leaves "user" out.
        if (userId != null && userId.length() > 0) {
            json.key("user").object().key("id").value(userId).endObject();
        }
        json.key("regs").object();
        // Only TRUE gives 1. A null age restriction counts as 0.
        json.key("coppa").value(Boolean.TRUE.equals(SdkServices.privacySettings.getAgeRestricted()) ? 1 : 0);
    }

    public RequestParams getRequestParams() {
        // A null context gives a null domain.
        return new RequestParams(context != null ? context.getPackageName() : null);
    }

    /**
     * The app and privacy fields of the request: the app's domain (its package name), the GDPR
     * consent (null when not set) and the COPPA flag (1 when the audience is children).
     */
    public static final class RequestParams {
        private final String domain;

        RequestParams(String domain) {
            this.domain = domain;
        }

        public String getDomain() {
            return domain;
        }

        public Boolean getConsent() {
            int gdpr = SdkServices.privacyStore.gdprState;
            // 0 (unset) gives null, 1 gives true, and any other value gives false.
            return gdpr == 0 ? null : gdpr == 1;
        }

        public int getCoppa() {
            // Only 1 counts as a child audience. Every other value gives 0.
            return SdkServices.privacyStore.taggedAudience == 1 ? 1 : 0;
        }
    }

    /** The floor as text, for networks that take it so. */
    public String getFloorText() {
        // String.valueOf keeps the decimal point, for example 2.0 gives "2.0" and 0.5 gives "0.5".
        return String.valueOf(floor);
    }
}
