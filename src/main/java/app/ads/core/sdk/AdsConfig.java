package app.ads.core.sdk;

import app.ads.core.AdManager;
import app.ads.core.AdSettings;
import app.ads.core.TargetingInfo;

import com.velvovik.internal.impl.AdsSettings;

/**
 * The SDK's global configuration: its settings, the targeting info and the last manager built,
 * which banner views use when they are given none.
 */
public final class AdsConfig {
    public static final AdSettings settings = new AdsSettings();
    public static final TargetingInfo targeting = new TargetingInfo();
    /**
     * Mutable and not synchronized; it is read by banner views that are given no manager.
     */
    public static AdManager manager;

    private AdsConfig() {
    }

    public static String getSdkVersion() {
        // ExchangeAdapter.getRequiredVersion returns this same string.
        return "3.9.7";
    }
}
