package com.velvovik.mediation.bidding;

import android.content.Context;

import com.velvovik.internal.services.SdkServices;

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

    public RequestParams getRequestParams() {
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
            return gdpr == 0 ? null : gdpr == 1;
        }

        public int getCoppa() {
            return SdkServices.privacyStore.taggedAudience == 1 ? 1 : 0;
        }
    }

    /** The floor as text, for networks that take it so. */
    public String getFloorText() {
        return String.valueOf(floor);
    }

}
