package com.velvovik.adapters.vungle;

import com.velvovik.mediation.i;
import com.velvovik.mediation.k;
import com.vungle.ads.VungleAds;
import com.vungle.ads.internal.ConfigManager;
import com.vungle.ads.internal.model.Placement;

import org.json.JSONException;
import org.json.JSONStringer;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import app.ads.core.f;

public final class VungleBiddingAdapter
        extends com.velvovik.mediation.bidding.f {
    private final String appId;
    private final String publisherId;
    private final String endPointId;
    private final boolean useNative;

    public VungleBiddingAdapter(int param,
                                k data,
                                String placementId,
                                String appId,
                                String publisherId,
                                String endPointId) {
        super(param, data, placementId);
        this.appId = appId;
        this.publisherId = publisherId;
        this.endPointId = endPointId;
        // Flag bit 8 selects the native format
        this.useNative = (param & 8) == 8;
    }

    @Override
    public void Q(com.velvovik.mediation.bidding.c request) throws JSONException {
        // Endpoint, publisher id and connectivity are checked before the SDK state; each failure
        // ends the request without sending a bid.
        if (endPointId.length() == 0) {
            F("Endpoint is not configured properly", 6, -1);
            return;
        } else if (publisherId.length() == 0) {
            F("PublisherId is not configured properly", 6, -1);
            return;
        } else if (!com.velvovik.sdk.base.c.a.c()) {
            F("Not connection", 2, -1);
            return;
        }

        VungleAds.Companion vungleAds = VungleAds.Companion;
        if (!vungleAds.isInitialized()) {
            g0("Not initialized");
            return;
        }
        // If the SDK config has no entry for this placement, the format and header-bidding checks
        // are skipped and the request still goes out.
        Placement placement = ConfigManager.INSTANCE.getPlacement(z());
        if (placement != null) {
            boolean valid;
            // Format 1 is matched as native, MREC (when the requested size equals f.g) or banner;
            // any format other than 1, 2 or 4 is rejected here.
            switch (Y()) {
                case 1:
                    if (useNative) {
                        valid = placement.isNative();
                    } else if (Intrinsics.areEqual(request.getAdSize(), f.g)) {
                        valid = placement.isMREC();
                    } else {
                        valid = placement.isBanner();
                    }
                    break;
                case 2:
                    valid = placement.isInterstitial();
                    break;
                case 4:
                    valid = placement.isRewardedVideo();
                    break;
                default:
                    F("Invalid placement format", 6, -1);
                    return;
            }
            if (!valid) {
                F("Invalid placement format", 6, -1);
                return;
            } else if (!placement.getHeaderBidding()) {
                F("Placement is not bidding", 6, -1);
                return;
            }
        }

        String idToken = vungleAds.getBiddingToken(request.getContext());
        // Tokens shorter than 10 characters are treated as empty.
        if (idToken == null || idToken.length() == 0 || idToken.length() < 10) {
            F("Bid token is empty", 2, -1);
            return;
        }

        JSONStringer requestData = request.j(1);
        request.e(z(), "Vungle", vungleAds.getSdkVersion(), requestData);

        requestData.key("ext").object()
                .key("vungle").object()
                .key("bid_token").value(idToken)
                .endObject().endObject();

        // Native is chosen by either the param flag or format 8; format 1 without the flag builds
        // a banner object, and every other format builds a video object.
        if (useNative || Y() == 8) {

            requestData.key("native").object();
            request.g(true, requestData);
            requestData.key("api").array().value(5).endArray();
            requestData.key("battr").array().value(5).endArray();
            requestData.endObject();
        } else if (Y() == 1) {

            requestData.key("banner").object();
            request.a(requestData);
            requestData.endObject();
            requestData.key("video").object().endObject();
        } else {

            requestData.key("video").object();
            request.b(requestData);
            requestData.key("mimes").array().value("video/mp4").endArray();
            requestData.key("protocols").array().value(2L).value(5L).endArray();
            requestData.key("skip").value(1L); // Flag specifying whether user is allowed to skip the ad
            requestData.key("skipmin").value(6L); // Minimum duration in seconds that ad must play before user can skip
            requestData.key("skipafter").value(5L); // Time in seconds after which user can skip the ad
            requestData.key("minduration").value(0L); // Minimum video duration in seconds
            requestData.key("maxduration").value(60L); // Maximum video duration in seconds
            requestData.key("linearity").value(1L); // linear/in-stream (1) or non-linear/overlay (2)
            requestData.key("minbitrate").value(250L); // Minimum bit-rate in Kbps
            requestData.key("maxbitrate").value(9999L); // Maximum bit-rate in Kbps
            requestData.key("boxingallowed").value(1L); // Letter-boxing of 4:3 content into a 16:9 window is allowed
            requestData.key("playbackmethod").array() // List of supported playback methods
                    .value(1L) // Auto-play, sound on
                    .value(2L) // Auto-play, sound off
                    .value(3L) // Click-to-play
                    .value(4L) // Mouse-over / rollover
                    .endArray();
            requestData.key("delivery").array()		// List of supported delivery methods
                    .value(2L)		// Progressive
                    .endArray();
            requestData.key("pos").value(7L);

            requestData.endObject();
        }

        request.i(requestData);
        request.d(appId, publisherId, requestData);
        // This and the two closes below finish objects not opened in this method; JSONStringer
        // throws on a mismatched close, and toString output is undefined while an object is left
        // open.
        requestData.endObject();
        request.k(requestData);

        requestData.endObject();
        requestData.endObject();

        // The configured endpoint id becomes the last path segment of the bid URL.
        String url = "https://rtb.ads.vungle.com/bid/t/" + endPointId;
        j0(url, requestData.toString());
    }

    @Override
    public i Z() {
        String placementId = T();
        Intrinsics.checkNotNull(placementId);

        // Format 1 checks the same useNative flag as the request, so the adapter built matches the
        // bid; any format other than 1, 2 or 4 throws NotImplementedError.
        switch (Y()) {
            case 2:
                return new VungleInterstitialAdapter(z(), placementId);

            case 4:
                return new VungleRewardedAdapter(z(), placementId);

            case 1:
                if (useNative) {
                    return new VungleNativeAdapter(z(), placementId);
                } else {
                    return new VungleBannerAdapter(z(), placementId);
                }

            default:
                throw new NotImplementedError();
        }
    }
}
