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
        return audience == 0 ? null : audience == 1;
    }

    public Boolean isCoppaApplied(String network) {
        return getAgeRestricted();
    }
}
