package com.velvovik.mediation;

import com.velvovik.internal.services.PrivacyStore;

/**
 * The user's privacy choices as the network adapters read them; null means not set.
 */
public final class PrivacySettings {
    private final PrivacyStore store;

    public PrivacySettings(PrivacyStore store) {
        this.store = store;
    }

    public Boolean getAgeRestricted() {
        int audience = store.taggedAudience;
        // 0 gives null, 1 gives restricted, and any other value counts as not restricted.
        return audience == 0 ? null : audience == 1;
    }

    /** GDPR consent for the network: 1 accepted, 2 denied, otherwise not set. */
    public Boolean getConsent(String network) {
        int state = store.gdprState;
        return state == 1 ? Boolean.TRUE : state == 2 ? Boolean.FALSE : null;
    }

    /** CCPA opt-out of the sale of data for the network: 1 opted out, 2 opted in, otherwise not set. */
    public Boolean getOptOut(String network) {
        int state = store.ccpaState;
        return state == 1 ? Boolean.TRUE : state == 2 ? Boolean.FALSE : null;
    }

    /**
     * The network is ignored, so every network gets the same answer, just as with getConsent and
     * getOptOut.
     */
    public Boolean getAgeRestricted(String network) {
        return getAgeRestricted();
    }

    public Boolean isCoppaApplied(String network) {
        return getAgeRestricted();
    }
}
