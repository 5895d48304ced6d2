package com.velvovik.internal.content;

import app.ads.core.AdInfo;
import app.ads.core.AdType;

import com.velvovik.internal.services.SdkServices;

import r.p0.d.s_2;

public final class ContentEvent implements AdInfo {

    public final AdType adType;
    public final String network;
    public final String identifier;
    public final String creativeId;
    public final double price;
    public final int priority;

    public ContentEvent(AdType adType, String network,
                        String identifier, String creativeId,
                        int priority, double bid) {
        super();
        s_2.e(adType, "adType");
        s_2.e(network, "network");
        s_2.e(identifier, "identifier");
        this.adType = adType;
        this.identifier = identifier;
        this.creativeId = creativeId;
        this.priority = priority;
        this.price = getPriority() == 2 ? 0.0
                : Math.rint(bid * SdkServices.getExchangeRates().getRate() * 1E06) / 1E06;

        // AdMob identifiers containing '/' are reported as DSPExchange
        this.network = !s_2.a(network, "AdMob") ? network
                : r.w0.h.A0(getNetworkName(), '/', false, 2, null)
                ? "DSPExchange" : network;
    }

    public ContentEvent(AdInfo ad) {
        this(ad, ad.getBidPrice() / 1000.0, ad.getPriority());
        s_2.e(ad, "ad");
    }

    public ContentEvent(AdInfo ad, double price, int priority) {
        this(ad.getAdType(),
                ad.getCreativeId(),
                ad.getNetworkName(),
                ad.getAdUnitId(),
                priority, price);
        s_2.e(ad, "ad");
    }

    @Override
    public final String getNetworkName() {
        return identifier;
    }

    @Override
    public final double getEcpm() {
        return SdkServices.ecpmMicros / 1000000.0;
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
        return SdkServices.loadTimeMs;
    }
}
