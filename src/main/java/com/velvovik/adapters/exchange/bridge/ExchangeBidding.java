/*
 * Runs one exchange bid for a mediation bidding unit. requestBid builds a BidConfig for the unit's
 * ad type, writes domain, consent and COPPA into static settings, and starts a BidLoader with this
 * object as listener. The loader answers through onBidLoaded or onError, which report success or
 * failure to the base class. On success the response is kept, and createAgent wraps it with the
 * stored config in a banner or interstitial bridge. reset cancels the loader and clears all three
 * fields, so createAgent needs a successful load since the last reset.
 */
package com.velvovik.adapters.exchange.bridge;

import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;
import com.velvovik.adapters.exchange.configuration.BidConfig;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidResponse;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidSeat;
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidWinner;
import com.velvovik.adapters.exchange.rendering.bidding.listeners.BidListener;
import com.velvovik.adapters.exchange.rendering.bidding.loader.BidLoader;
import com.velvovik.adapters.exchange.rendering.models.DisplayMode;
import com.velvovik.adapters.exchange.rendering.models.PlacementType;
import com.velvovik.adapters.exchange.api.data.AdFormat;
import com.velvovik.adapters.exchange.ExchangeSettings;
import com.velvovik.adapters.exchange.Size;
import com.velvovik.adapters.exchange.SizeConfig;
import com.velvovik.adapters.exchange.rendering.utils.helpers.SdkSettings;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BidNotice;
import com.velvovik.mediation.bidding.BidRequest;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BiddingUnit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import app.ads.core.AdSize;

public final class ExchangeBidding extends BiddingUnit implements BidListener {

    /**
     * These three fields are set by requestBid and onBidLoaded and are cleared together by reset.
     */
    private BidLoader loader;
    private BidResponse bidResponse;
    private BidConfig bidConfig;

    public ExchangeBidding(int type, @NotNull NetworkInfo data, @NotNull String placementId) {
        super(type, data, placementId);
    }

    @Override
    public void requestBid(@NotNull BidRequest request) {
        BidConfig bidConfig = new BidConfig();
        bidConfig.setPlacementId(getPlacementId());
        // The floor is narrowed to float for BidConfig.
        bidConfig.setBidFloor((float) request.getFloor());
        switch (getBidType()) {
            // Ad type values 1, 2 and 4 are the only ones handled; any other type throws, here and
            // in createAgent.
            case 1: // banner
                AdSize adSize = request.getAdSize();
                // A banner request must carry an ad size; checkNotNull throws a
                // NullPointerException when it is missing.
                Intrinsics.checkNotNull(adSize);
                bidConfig.setAdType(AdFormat.BANNER);
                List<Size> sizes = new ArrayList<>();
                // For an adaptive size, the standard fallback, when one exists, is listed before
                // the exact size, so the list holds one or two entries.
                if (adSize.isAdaptive()) {
                    AdSize fallback = adSize.toStandardSize();
                    if (fallback != null)
                        sizes.add(new Size(fallback.getWidth(), fallback.getHeight()));
                }
                sizes.add(new Size(adSize.getWidth(), adSize.getHeight()));
                SizeConfig sizeConfig = new SizeConfig();
                sizeConfig.setSizes(sizes);
                bidConfig.setSizeConfig(sizeConfig);
                break;
            case 2: // interstitial
                bidConfig.setInterstitialAdType(AdFormat.INTERSTITIAL);
                bidConfig.setDisplayMode(DisplayMode.FULLSCREEN);
                bidConfig.setPlacementType(PlacementType.INTERSTITIAL);
                bidConfig.setBidderData(SdkServices.metaData);
                break;
            case 4: // rewarded
                bidConfig.setAdType(AdFormat.VAST);
                bidConfig.setVideoSupported(true);
                bidConfig.setDisplayMode(DisplayMode.FULLSCREEN);
                bidConfig.setPlacementType(PlacementType.INTERSTITIAL);
                bidConfig.setBidderData(SdkServices.metaData);
                bidConfig.setVideoRequired(true);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // These are static settings shared by every request, so they outlast this bidder; a null
        // domain leaves the earlier one in place, and COPPA is on only when the parameter equals
        // 1.
        String domain = request.getRequestParams().getDomain();
        if (domain != null)
            ExchangeSettings.setDomain(domain);
        SdkSettings.setConsent(request.getRequestParams().getConsent());
        SdkSettings.setCoppa(request.getRequestParams().getCoppa() == 1);
        // The config is stored before the loader starts; createAgent hands it to the bridge, and
        // onBidLoaded writes the DSP name into it.
        this.bidConfig = bidConfig;
        BidLoader bidLoader = new BidLoader(bidConfig, this);
        bidLoader.start();
        loader = bidLoader;
    }

    @Override
    public void reset() {
        super.reset();
        // A running load is cancelled before the field is cleared, so it is stopped rather than
        // just forgotten.
        BidLoader loader = this.loader;
        if (loader != null) loader.cancel();
        this.loader = null;
        bidResponse = null;
        bidConfig = null;
    }

    @Override
    public MediationAgent createAgent() {
        BidResponse bidResp = bidResponse;
        // Valid only after onBidLoaded has stored a response; otherwise checkNotNull throws.
        Intrinsics.checkNotNull(bidResp);
        BidConfig config = bidConfig;
        // Falls back to the configuration carried by the response when none was stored.
        if (config == null) config = bidResp.getBidConfig();

        switch (getBidType()) {
            case 1: {
                return new BannerBridge(getPlacementId(), bidResp, config);
            }
            // Rewarded, type 4, shares the interstitial bridge with type 2.
            case 2:
            case 4:{
                return new InterstitialBridge(getPlacementId(), bidResp, config);
            }
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void handleNotice(@NotNull BidNotice notice) throws JSONException {
        // An empty notice completes at once with null; any other notice has its fail reason reset
        // before the base class handles it.
        if (notice.isEmpty()) {
            notice.complete(null);
        } else {
            setFailReason("");
            super.handleNotice(notice);
        }
    }

    @Override
    public void onBidLoaded(@NotNull BidResponse response) {
        BidWinner winner = response.getWinner();
        // With no winner, a parse error gives code 0 and the parse message; otherwise it is a
        // no-bid with code 3, so no-bid code 2 yields "No bid: 2" and a negative code yields just
        // "No bid".
        if (winner == null) {
            String message;
            int code = 0;
            if (response.hasParseError()) {
                message = response.getParseError();
                Intrinsics.checkNotNullExpressionValue(message, "response.parseError");
            } else {
                int bidCode = response.getNoBidCode();
                code = 3;
                if (bidCode >= 0) {
                    message = "No bid: " + response.getNoBidCode();
                } else {
                    message = "No bid";
                }
            }
            onLoadFailed(message, code, -1);
        } else if (!response.getCurrency().isEmpty() && !Intrinsics.areEqual(response.getCurrency(), "USD")) {
            onLoadFailed("Invalid Bid currency: " + response.getCurrency(), 0, -1);
        } else {
            // The response is stored before the JSON parse, so it stays set even when parsing
            // throws.
            bidResponse = response;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(winner.getBidJson());
            } catch (JSONException e) {
                // Parse errors propagate unchecked to the caller
                throw rethrow(e);
            }
            List<BidSeat> bidSeats = response.getSeatBids();
            String seatId = null;
            BidSeat bidSeat;
            // The seat id comes from the first seat bid; a null or empty list or a null seat id
            // leaves it empty.
            if (bidSeats != null && (bidSeat = CollectionsKt.firstOrNull(bidSeats)) != null) {
              seatId = bidSeat.getSeatId();
            }
            if (seatId == null) seatId = "";
            String bidId = response.getBidId();
            Intrinsics.checkNotNullExpressionValue(bidId, "response.bidId");
            String cur = response.getCurrency();
            Intrinsics.checkNotNullExpressionValue(cur, "response.cur");
            double price = winner.getPrice();
            String adMarkup = winner.getAdMarkup();
            Intrinsics.checkNotNullExpressionValue(adMarkup, "winner.adm");
            setBidInfo(new BidInfo(jsonObject, seatId, bidId, cur, price, adMarkup));
            setBidTtl(winner.getTtl());
            String dspName = winner.getDsp() != null ? winner.getDsp().getName() : null;
            // The demand source falls back to "DSPExchange" when the winner has no DSP or the DSP
            // has no name.
            setDemandSource(dspName != null ? dspName : "DSPExchange");
            BidConfig bidConfig = this.bidConfig;
            // The stored config carries the DSP name to the bridge made by createAgent; it becomes
            // null when the winner has no DSP.
            if (bidConfig != null) bidConfig.dspName = winner.getDsp() != null ? winner.getDsp().getName() : null;

            // Reported last, after bid info, TTL and demand source are all set.
            onLoaded();
        }
    }

    @Override
    public void onError(@NotNull ExchangeApiException exception) {
        String message = exception.getMessage();
        // A null message throws here; otherwise the failure carries the ErrorMapper code.
        Intrinsics.checkNotNull(message);
        onLoadFailed(message, ErrorMapper.toErrorCode(exception), -1);
    }

    /**
     * Throws a checked exception without declaring it: the cast to T is erased, so the original
     * JSONException escapes unchanged, and the RuntimeException return type only lets callers
     * write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
