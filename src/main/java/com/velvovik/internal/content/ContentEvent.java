/*
 * Wraps one ad's reporting data as an AdInfo2, converting the bid into a stored per-impression
 * price when the object is built. The main constructor multiplies the bid by the current rate from
 * SdkServices.getExchangeRates() and rounds it to six decimals. getBidPrice and getEcpm scale that
 * price back up by 1000. The two AdInfo2-based constructors copy fields from another ad, and the
 * one-argument form divides its bid by 1000 first so that the round trip keeps the same scale.
 * loadTimeMs is the only field that can change after construction.
 */
package com.velvovik.internal.content;

import app.ads.core.AdInfo2;
import app.ads.core.AdType;

import com.velvovik.internal.services.SdkServices;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContentEvent implements AdInfo2 {

    public final AdType adType;
    public final String creativeId;
    public final String networkName;
    public final String adUnitId;
    public final double price;
    public final int priority;
    public int loadTimeMs;

    public ContentEvent(AdType adType, String creativeId,
                        String networkName, String adUnitId,
                        int priority, double bid) {
        super();
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(networkName, "networkName");
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.priority = priority;
        // Priority 2 forces the price to zero. Otherwise the bid is converted and rounded: for
        // example, bid 0.0012345678 at rate 1.0 becomes rint(1234.5678) / 1e6 = 0.001235.
        // getPriority reads the field assigned on the line above, so this assignment must stay
        // after it.
        this.price = getPriority() == 2 ? 0.0
                : Math.rint(bid * SdkServices.getExchangeRates().getRate() * 1E06) / 1E06;

        // AdMob units whose id contains '/' are reported as DSPExchange
        this.creativeId = creativeId;
        // Any network name other than "AdMob" passes through unchanged, and an AdMob event whose
        // adUnitId is null or has no slash keeps "AdMob".
        this.networkName = !Intrinsics.areEqual(networkName, "AdMob") ? networkName
                : adUnitId != null && StringsKt.contains(adUnitId, '/', false)
                ? "DSPExchange" : networkName;
    }

    public ContentEvent(AdInfo2 ad) {
        // The source's bid is divided by 1000 here and multiplied back in getBidPrice, so at rate
        // 1.0 a bid of 2500.0 is stored as 2.5 and reported as 2500.0. The null check can only
        // follow the delegating call, so a null ad already fails on ad.getBidPrice().
        this(ad, ad.getBidPrice() / 1000.0, ad.getPriority());
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    public ContentEvent(AdInfo2 ad, double price, int priority) {
        this(ad.getAdType(),
                ad.getCreativeId(),
                ad.getNetworkName(),
                ad.getAdUnitId(),
                priority, price);
        Intrinsics.checkNotNullParameter(ad, "ad");
        // Copied after delegation because the main constructor takes no load time.
        loadTimeMs = ad.getLoadTimeMs();
    }

    @Override
    public final String getNetworkName() {
        return networkName;
    }

    @Override
    public final double getEcpm() {
        return getBidPrice();
    }

    @Override
    public final int getPriority() {
        return priority;
    }

    @Override
    public final AdType getAdType() {
        return adType;
    }

    @Override
    public final String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public final String getCreativeId() {
        return creativeId;
    }

    @Override
    public final double getBidPrice() {
        // The price is stored per impression, and multiplying by 1000 reports it per thousand;
        // getEcpm returns this same value.
        return price * 1000.0;
    }

    @Override
    public final int getLoadTimeMs() {
        return loadTimeMs;
    }
}
