/*
 * Runs a client-side Mintegral bid through BidManager, turns the response into a BidInfo for the
 * mediation layer, and builds the agent that later loads the won ad. requestBid clears the stored
 * token, marks a notice as due and starts the bid with this object as listener. onSuccessed and
 * onFailed re-post the result through TaskScheduler to processBidResult, which either reports a
 * failure or stores the token in the shared MBridgeIds and the response in bidResponse.
 * createAgent hands that same MBridgeIds to the ad agent, so the agent loads from the token
 * written here. handleNotice sends at most one win or loss notice per request, guarded by
 * awaitingNotice.
 */
package com.velvovik.adapters.mintegral;

import android.content.Context;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BidNotice;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.TaskScheduler;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBridgeIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NotImplementedError;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MintegralBidder extends BiddingUnit
        implements BidListennning {

    /**
     * Shared with the agent built by createAgent; its bid token is cleared at each request and set
     * only from a response that has a valid price and token.
     */
    private final MBridgeIds mbIds;
    /**
     * Non-null selects banner bid params in requestBid and, for type 1, the banner adapter over
     * the native one in createAgent.
     */
    private final BannerSize bannerSize;

    /**
     * Set only after a response with a parsed price and a token; isReady and handleNotice depend
     * on it, and reset clears it.
     */
    private BidResponsed bidResponse;
    /**
     * Context used for the win and loss notices sent after requestBid returns.
     */
    private Context context;

    /**
     * True from requestBid until the first win or loss notice is handled, so handleNotice sends
     * the SDK at most one notice per request.
     */
    private boolean awaitingNotice;

    public MintegralBidder(int bidType, @NotNull NetworkInfo data,
                           @NotNull MBridgeIds mbIds, @Nullable BannerSize bannerSize) {
        super(bidType, data, mbIds.getUnitId());
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(mbIds, "mbIds");
        this.mbIds = mbIds;
        this.bannerSize = bannerSize;
    }

    /**
     * A null response maps the SDK error text through MintegralErrors and reports message and
     * code, e.g. 'has no bid' gives code 3 'No Fill'. A price that does not parse as a double, or
     * a missing token, rejects the bid with a price-not-highest loss notice and reportError; e.g.
     * price "0.85" parses to 0.85 and goes on.
     */
    private void processBidResult(BidResponsed response, String errorMessage) {
        if (response == null) {
            Pair<Integer, String> adError = MintegralErrors.toAdError(errorMessage);
            onLoadFailed(adError.getSecond(), adError.getFirst(), -1);
            return;
        }
        Double price = StringsKt.toDoubleOrNull(response.getPrice());
        if (price == null) {
            response.sendLossNotice(context, BidLossCode.bidPriceNotHighest());
            reportError("Price is empty or not Double: " + response.getPrice());
            return;
        }
        String token = response.getBidToken();
        if (token == null) {
            response.sendLossNotice(context, BidLossCode.bidPriceNotHighest());
            reportError("AdMarkup is empty with price: " + price);
            return;
        }
        // The token is written before onLoaded, so an agent built afterwards loads this bid's
        // markup.
        mbIds.setBidToken(token);
        String bidId = response.getBidId();
        Intrinsics.checkNotNullExpressionValue(bidId, "response.bidId");
        String cur = response.getCur();
        Intrinsics.checkNotNullExpressionValue(cur, "response.cur");
        // BidInfo carries the bid id, currency, parsed price and token, with its first two
        // arguments null.
        setBidInfo(new BidInfo(null, null, bidId, cur, price, token));
        bidResponse = response;
        onLoaded();
    }

    /**
     * Defers processing to TaskScheduler instead of running it inside the SDK listener callback.
     */
    private void postResult(BidResponsed bidResponse, String errorMessage) {
        TaskScheduler.INSTANCE.post(() -> processBidResult(bidResponse, errorMessage));
    }

    @Override
    public void requestBid(@NotNull BidRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Cleared first so a token from an earlier bid is not left in place if this one fails.
        mbIds.setBidToken("");
        awaitingNotice = true;
        // Kept for the notices sent after the request completes; the application context is
        // stored, not the request's own context.
        this.context = request.getContext().getApplicationContext();
        BidManager bidManager;
        // The floor text is passed only when the floor is positive; a floor of 0 sends null.
        String floor = request.getFloor() > 0 ? request.getFloorText() : null;
        if (bannerSize != null) {
            bidManager = new BidManager(new BannerBidRequestParams(
                    mbIds.getPlacementId(),
                    mbIds.getUnitId(),
                    floor,
                    bannerSize.getWidth(),
                    bannerSize.getHeight()));
        } else {
            bidManager = new BidManager(mbIds.getPlacementId(), mbIds.getUnitId(), floor);
        }
        // The listener is set before bid() so the result reaches onSuccessed or onFailed.
        bidManager.setBidListener(this);
        bidManager.bid();
    }

    @Override
    public void reset() {
        super.reset();
        bidResponse = null;
    }

    @NotNull
    @Override
    public MediationAgent createAgent() {
        // Types 1, 2 and 4 give banner or native, interstitial and rewarded agents; any other type
        // throws NotImplementedError.
        switch (getBidType()) {
            case 1:
                return bannerSize != null
                        ? new MintegralBannerAdapter(mbIds, bannerSize)
                        : new MintegralNativeAdapter(mbIds);
            case 2:
                return new MintegralInterstitialAdapter(mbIds);
            case 4:
                return new MintegralRewardedAd(mbIds);
            default:
                throw new NotImplementedError();
        }
    }

    @Override
    public boolean isReady() {
        // Ready only when the base agrees and a valid response was stored.
        return super.isReady() && bidResponse != null;
    }

    @Override
    public void handleNotice(@NotNull BidNotice notice) throws JSONException {
        Intrinsics.checkNotNullParameter(notice, "notice");
        // A win sends the SDK win notice once; a repeated win completes with a warning and a
        // missing response with an error, in both cases without calling the SDK.
        if (notice.isWin()) {
            if (!awaitingNotice) {
                notice.complete(new JSONObject().put("warning", "Notice already send"));
                return;
            }
            awaitingNotice = false;
            BidResponsed response = bidResponse;
            if (response != null) {
                response.sendWinNotice(context);
                notice.complete(null);
            } else {
                notice.complete(new JSONObject().put("error", "Bid is null"));
            }
        } else {
            // The loss is forwarded and the unit disposed only when hasBid() holds; otherwise the
            // notice just completes.
            if (hasBid()) {
                // A bid that already won has had its one notice, so no loss notice follows.
                boolean noticeDue = awaitingNotice;
                awaitingNotice = false;
                BidLossCode code;
                // Loss reason 2 maps to the timeout code; every other reason, e.g. 1, reports
                // price not highest.
                if (notice.getLossReason() == 2) {
                    code = BidLossCode.bidTimeOut();
                } else {
                    code = BidLossCode.bidPriceNotHighest();
                }
                BidResponsed response = bidResponse;
                if (response != null && noticeDue) {
                    response.sendLossNotice(context, code);
                }
                // Disposed even when no loss notice goes out, for example after an earlier win.
                dispose();
            }
            notice.complete(null);
        }
    }

    @Override
    public void onFailed(String message) {
        postResult(null, message);
    }

    @Override
    public void onSuccessed(BidResponsed bidResponse) {
        // A success still passes 'Loaded empty bid' as error text; MintegralErrors maps it to code
        // 0 with that text if processBidResult finds the response null.
        postResult(bidResponse, "Loaded empty bid");
    }
}
