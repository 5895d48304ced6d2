package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.ViewAdAgent;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;

import app.ads.core.AdType;
import app.ads.core.NetworkUtils;

/**
 * Shared state and conversions of the IronSource agents: the one current LevelPlay banner, error
 * codes, banner sizes, ad units, network names and impression revenue.
 */
public final class IronSourceHelper {

    /**
     * This is static, so only one LevelPlay banner is tracked across all controllers; setting a
     * new one replaces the last.
     */
    private static LevelPlayBannerAgent currentBanner;

    private IronSourceHelper() {
    }

    public static LevelPlayBannerAgent getCurrentBanner() {
        return currentBanner;
    }

    public static void setCurrentBanner(LevelPlayBannerAgent agent) {
        currentBanner = agent;
    }

    /**
     * No fill (509, 606, 1058) fails with code 3, no connection (520) with 2, anything else with 0.
     */
    public static void handleLoadError(MediationAgent agent, IronSourceError error) {
        int code = 0;
        String message = null;
        // A null error fails with code 0 and no message. Codes not listed below also keep 0.
        if (error != null) {
            message = error.getErrorMessage();
            switch (error.getErrorCode()) {
                case 509:
                case 606:
                case 1058:
                    code = 3;
                    break;
                case 520:
                    code = 2;
                    break;
            }
        }
        agent.onAdFailedToLoad(message, code, -1);
    }

    /**
     * A medium rectangle for size code 2, a smart banner for a leaderboard or an adaptive size,
     * otherwise a banner.
     */
    public static ISBannerSize getBannerSize(ViewAdAgent agent) {
        // Size code 2 is checked first, so a medium rectangle wins even when the size is adaptive.
        if (agent.getSizeCode() == 2) return ISBannerSize.RECTANGLE;
        if (agent.getSizeCode() == 1 || agent.getAdSize().isAdaptive()) return ISBannerSize.SMART;
        return ISBannerSize.BANNER;
    }

    public static IronSource.AD_UNIT getAdUnit(AdType type) {
        switch (type) {
            case Banner:
                return IronSource.AD_UNIT.BANNER;
            case Interstitial:
                return IronSource.AD_UNIT.INTERSTITIAL;
            // Any type other than Banner and Interstitial maps to rewarded video. A null type
            // throws NullPointerException at the switch.
            default:
                return IronSource.AD_UNIT.REWARDED_VIDEO;
        }
    }

    /**
     * The SDK's name of a network that LevelPlay reports, such as "facebook" to "Facebook"; other
     * names are kept.
     */
    public static String toNetworkName(String network) {
        // Matching ignores case and returns the SDK's spelling. A null name matches nothing and
        // comes back as null.
        for (String name : NetworkUtils.getNetworkNames()) {
            if (name.equalsIgnoreCase(network)) return name;
        }
        return network;
    }

    /**
     * A "BID" precision is an exact price (0); anything else is an estimate (2).
     */
    public static int toPriceAccuracy(String precision) {
        // The comparison is case-sensitive, and a null precision counts as an estimate.
        return "BID".equals(precision) ? 0 : 2;
    }

    public static void trackImpression(MediationAgent agent, ImpressionData data) {
        Double revenue = data.getRevenue();
        // A missing revenue is tracked as 0.0 rather than skipped.
        agent.trackRevenue(revenue != null ? revenue : 0.0, toPriceAccuracy(data.getPrecision()));
    }
}
