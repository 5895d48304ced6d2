/*
 * Builds an OpenRTB-style bid request for a Vungle placement and creates the matching ad adapter
 * from the returned markup. requestBid() first rejects a missing endpoint or publisher, no
 * network, an uninitialized SDK, a placement whose type or bidding flag does not match, and a
 * short bid token, each through onLoadFailed with an error code. It then writes the impression, a
 * format-specific object, app and device data into one JSONStringer and sends it. createAgent()
 * reads the markup held by the base class and maps the bid type to the interstitial, rewarded,
 * native or banner adapter.
 */
package com.velvovik.adapters.vungle;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.vungle.ads.VungleAds;
import com.vungle.ads.internal.ConfigManager;
import com.vungle.ads.internal.model.Placement;

import org.json.JSONException;
import org.json.JSONStringer;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import app.ads.core.AdSize;

public final class VungleBiddingAdapter
        extends BiddingUnit {
    /**
     * appId and publisherId are handed to writeApp, and endPointId is both validated and appended
     * to the bid URL path.
     */
    private final String appId;
    private final String publisherId;
    private final String endPointId;
    private final boolean useNative;

    public VungleBiddingAdapter(int formatType,
                                NetworkInfo data,
                                String placementId,
                                String appId,
                                String publisherId,
                                String endPointId) {
        super(formatType, data, placementId);
        this.appId = appId;
        this.publisherId = publisherId;
        this.endPointId = endPointId;
        // Flag bit 8 selects the native format
        this.useNative = (formatType & 8) == 8;
    }

    @Override
    public void requestBid(BidRequest request) throws JSONException {
        // The checks run in this order, so when both endpoint and publisher are empty only the
        // endpoint message is reported; a null string would throw on length().
        if (endPointId.length() == 0) {
            onLoadFailed("Endpoint is not configured properly", 6, -1);
            return;
        } else if (publisherId.length() == 0) {
            onLoadFailed("PublisherId is not configured properly", 6, -1);
            return;
        } else if (!SdkServices.network.isConnected()) {
            onLoadFailed("Not connection", 2, -1);
            return;
        }

        VungleAds.Companion vungleAds = VungleAds.Companion;
        if (!vungleAds.isInitialized()) {
            onLoadFailed("Not initialized", 0, -1);
            return;
        }
        // A placement missing from the SDK config (null) skips every format check and goes
        // straight to the token step.
        Placement placement = ConfigManager.INSTANCE.getPlacement(getPlacementId());
        if (placement != null) {
            boolean valid;
            // Format 1 is matched as native, MREC (when the requested size equals
            // AdSize.MEDIUM_RECTANGLE) or banner; any format other than 1, 2 or 4 is rejected here.
            switch (getBidType()) {
                case 1:
                    if (useNative) {
                        valid = placement.isNative();
                    } else if (Intrinsics.areEqual(request.getAdSize(), AdSize.MEDIUM_RECTANGLE)) {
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
                    onLoadFailed("Invalid placement format", 6, -1);
                    return;
            }
            // A type mismatch is reported before the header-bidding flag, so a placement failing
            // both checks gets "Invalid placement format".
            if (!valid) {
                onLoadFailed("Invalid placement format", 6, -1);
                return;
            } else if (!placement.getHeaderBidding()) {
                onLoadFailed("Placement is not bidding", 6, -1);
                return;
            }
        }

        String idToken = vungleAds.getBiddingToken(request.getContext());
        // Tokens shorter than 10 characters are rejected; for example, a 9-character token fails
        // with the same message as an empty one. The null test must come first because length() on
        // null throws.
        if (idToken == null || idToken.length() == 0 || idToken.length() < 10) {
            onLoadFailed("Bid token is empty", 2, -1);
            return;
        }

        // writeImp receives the placement id, the network name and the SDK version, and the ext
        // object below carries the token at ext.vungle.bid_token.
        JSONStringer requestData = request.beginRequest(1);
        request.writeImp(getPlacementId(), "Vungle", vungleAds.getSdkVersion(), requestData);

        requestData.key("ext").object()
                .key("vungle").object()
                .key("bid_token").value(idToken)
                .endObject().endObject();

        // Native is chosen by either the useNative flag or format 8; format 1 without the flag builds
        // a banner object, and every other format builds a video object.
        if (useNative || getBidType() == 8) {

            requestData.key("native").object();
            request.writeNative(true, requestData);
            requestData.key("api").array().value(5).endArray();
            requestData.key("battr").array().value(5).endArray();
            requestData.endObject();
        } else if (getBidType() == 1) {

            // Banner requests also add an empty video object next to the banner object.
            requestData.key("banner").object();
            request.writeBanner(requestData);
            requestData.endObject();
            requestData.key("video").object().endObject();
        } else {

            requestData.key("video").object();
            request.writeVideo(requestData);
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

        // The endObject calls after this close objects opened earlier, so their count has to match
        // what beginRequest and the helpers open; JSONStringer throws JSONException when a call
        // does not fit the current nesting.
        request.endImp(requestData);
        request.writeApp(appId, publisherId, requestData);
        requestData.endObject();
        request.writeDevice(requestData);

        requestData.endObject();
        requestData.endObject();

        // The endpoint id is appended to the fixed bid path; for example, endpoint "abc" gives a
        // URL ending in "/bid/t/abc".
        String url = "https://rtb.ads.vungle.com/bid/t/" + endPointId;
        sendBidRequest(url, requestData.toString());
    }

    @Override
    public MediationAgent createAgent() {
        String adMarkup = getAdMarkup();
        // A null markup throws NullPointerException here instead of reaching an adapter.
        Intrinsics.checkNotNull(adMarkup);

        // Format 1 splits on useNative the same way requestBid does; any type other than 1, 2 or 4
        // throws NotImplementedError.
        switch (getBidType()) {
            case 2:
                return new VungleInterstitialAdapter(getPlacementId(), adMarkup);

            case 4:
                return new VungleRewardedAdapter(getPlacementId(), adMarkup);

            case 1:
                if (useNative) {
                    return new VungleNativeAdapter(getPlacementId(), adMarkup);
                } else {
                    return new VungleBannerAdapter(getPlacementId(), adMarkup);
                }

            default:
                throw new NotImplementedError();
        }
    }
}
