package com.velvovik.internal.content;

import app.ads.core.AdInfo;
import app.ads.core.AdType;

import com.velvovik.internal.services.SdkServices;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContentEvent implements AdInfo {

    public final AdType adType;
    public final String network;
    public final String identifier;
    public final String creativeId;
    public final double price;
    public final int priority;
    public int loadTimeMs;

    public ContentEvent(AdType adType, String network,
                        String identifier, String creativeId,
                        int priority, double bid) {
        super();
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        this.adType = adType;
        this.creativeId = creativeId;
        this.priority = priority;
        this.price = getPriority() == 2 ? 0.0
                : Math.rint(bid * SdkServices.getExchangeRates().getRate() * 1E06) / 1E06;

        // AdMob units whose id contains '/' are reported as DSPExchange
        this.network = network;
        this.identifier = !Intrinsics.areEqual(identifier, "AdMob") ? identifier
                : creativeId != null && StringsKt.contains(creativeId, '/', false)
                ? "DSPExchange" : identifier;
    }

    public ContentEvent(AdInfo ad) {
        this(ad, ad.getBidPrice() / 1000.0, ad.getPriority());
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    public ContentEvent(AdInfo ad, double price, int priority) {
        this(ad.getAdType(),
                ad.getCreativeId(),
                ad.getNetworkName(),
                ad.getAdUnitId(),
                priority, price);
        Intrinsics.checkNotNullParameter(ad, "ad");
        loadTimeMs = ad.getLoadTimeMs();
    }

    @Override
    public final String getNetworkName() {
        return identifier;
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
        return creativeId;
    }

    @Override
    public final String getCreativeId() {
        return network;
    }

    @Override
    public final double getBidPrice() {
        return price * 1000.0;
    }

    @Override
    public final int getLoadTimeMs() {
        return loadTimeMs;
    }
}
