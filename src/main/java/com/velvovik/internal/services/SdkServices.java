package com.velvovik.internal.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvovik.internal.consent.ConsentFlowManager;
import com.velvovik.internal.content.ContentEvent;
import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.mediation.MediationContext;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.PrivacySettings;
import com.velvovik.internal.RemoteSettings;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.ads.core.sdk.AdsConfig;

/**
 * The SDK's shared state: context, adapters, privacy, consent, managers and the values read from
 * the remote configuration.
 */
public final class SdkServices {
    public static final SdkServices INSTANCE = new SdkServices();

    /**
     * This also makes shouldRethrow true. Set it through updateDebugMode so the adapters hear the
     * change.
     */
    public static boolean debugMode;
    private static boolean testMode;
    /**
     * Bit 1: the context service is attached, so the consent flow and adapters need no activity
     * workaround.
     */
    public static int flags;
    public static String userId;
    public static final Map<String, String> metaData = new HashMap<>();
    public static int remoteTimeout;

    /**
     * Built with no activity, so getAppContext is null until attachContext installs another
     * service.
     */
    public static MediationContext contextService = new ContextService(null);
    public static final MediationAdapters adapters = MediationAdapters.INSTANCE;
    public static final Connectivity network = new Connectivity();
    public static final PrivacyStore privacyStore = new PrivacyStore();
    public static final PrivacySettings privacySettings = new PrivacySettings(privacyStore);
    public static final ConsentFlowManager consentFlow = new ConsentFlowManager();
    public static final Collection<Runnable> pendingActions = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    public static final HashMap managers = new HashMap();
    public static final ServiceSettings serviceSettings = new ServiceSettings();
    public static final AdServiceSettings adSettings = new AdServiceSettings();
    public static final RemoteStore remoteStore = new RemoteStore();
    public static final Timeouts timeouts = new Timeouts();
    public static final AnalyticsService analytics = new AnalyticsService();
    /**
     * Two to six decimals: 1.5 prints 1.50, and 0.1234567 prints 0.123457.
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00####");
    private static final ExchangeRates exchangeRates = new ExchangeRates();
    private static long firstStartTime;

    private SdkServices() {
    }

    /**
     * Installs the context service, reads the saved privacy values and marks the context as
     * attached.
     */
    public final void attachContext(MediationContext context) {
        contextService = context;
        // Set before the reads below, and even when the context has no application.
        flags |= 1;
        Context app = context.getAppContext();
        if (app != null) {
            SharedPreferences prefs = StorageUtils.getPrefs(app);
            privacyStore.load(prefs);
            // first_start is written once and then kept, so the trial time counts from the first
            // attach that had a context.
            firstStartTime = prefs.getLong("first_start", 0L);
            if (firstStartTime == 0L) {
                firstStartTime = System.currentTimeMillis();
                prefs.edit().putLong("first_start", firstStartTime).apply();
            }
        }
    }

    public static MediationContext contextOf(Activity activity) {
        return new ContextService(activity);
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void updateDebugMode(boolean enabled) {
        debugMode = enabled;
        // Only adapters created so far are told, and null entries are skipped.
        for (NetworkAdapter adapter : adapters.getAdapterMap().values()) {
            if (adapter != null) adapter.onDebugModeChanged(enabled);
        }
    }

    /**
     * In debug mode a failing task is thrown on, so the fault shows where it happens.
     */
    public static boolean shouldRethrow() {
        return debugMode;
    }

    public static boolean isAppPaused() {
        // Having no resumed, unfinished activity counts as paused.
        return contextService.getCurrentActivity() == null;
    }

    /**
     * Posts the action when an activity is shown; false when there is none.
     */
    public static boolean tryPostToActivity(Runnable action) {
        // The activity is checked only when posting; it may be gone by the time the action runs.
        if (contextService.getCurrentActivity() == null) return false;
        com.velvovik.sdk.base.TaskScheduler.post(action);
        return true;
    }

    @SuppressWarnings("unchecked")
    public static void registerManager(InitializerImpl manager) {
        // Held weakly and keyed by sourceId, so a manager with the same sourceId replaces the
        // earlier one. AdsConfig.manager is the last one registered.
        managers.put(manager.sourceId, new WeakReference<>(manager));
        AdsConfig.manager = manager;
    }

    /**
     * True while a consent flow is presented; the SDK then holds back its actions.
     */
    public static boolean isConsentFlowPresented() {
        return consentFlow.presented;
    }

    public static boolean shouldPresentAutomatically() {
        // Automatic presentation follows test mode only.
        return testMode;
    }

    /**
     * Parks the action in pendingActions while a consent flow is presented; true when parked.
     */
    public static boolean deferDuringConsentFlow(Runnable action) {
        if (!isConsentFlowPresented()) return false;
        // Guarded by a lock on the collection, so actions parked from different threads do not
        // collide.
        synchronized (pendingActions) {
            pendingActions.add(action);
        }
        return true;
    }

    public static boolean shouldPostpone(Runnable request) {
        return deferDuringConsentFlow(request);
    }

    /**
     * Milliseconds left until a fullscreen ad may show: the block after a close or the rest of
     * the trial ad-free time.
     */
    public static int getShowDelay() {
        long now = System.currentTimeMillis();
        // Takes the later of the two ends. With the block ending in 2000 ms and 5000 ms of trial
        // left, the result is 5000.
        long left = Math.max(timeouts.blockedUntil - now, getTrialLeft(now));
        // A negative value means both ends have passed, so the delay is 0.
        return (int) Math.max(0L, left);
    }

    /**
     * Milliseconds left of the trial ad-free time for banners.
     */
    public static int getBannerInterval() {
        return (int) Math.max(0L, getTrialLeft(System.currentTimeMillis()));
    }

    private static long getTrialLeft(long now) {
        int trial = AdsConfig.settings.getTimeout();
        // A trial of zero or less, or no recorded first start, means there is no trial time.
        if (trial <= 0 || firstStartTime == 0L) return 0L;
        // The trial is in seconds, and 1000L keeps the product in long. First start 1,000,000,
        // trial 60 and now 1,030,000 give 30,000 ms.
        return firstStartTime + trial * 1000L - now;
    }

    public static void trackImpression(ContentEvent event, String adType) {
        // Each event carries its own price and load time, so nothing is kept across impressions.
    }

    public static ExchangeRates getExchangeRates() {
        return exchangeRates;
    }

    public static final class Connectivity {
        public boolean isConnected() {
            Context context = contextService.getAppContext();
            // Without a context or a connectivity service, the device is counted as connected.
            if (context == null) return true;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return true;
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Having no active network counts as offline.
            return info != null && info.isConnected();
        }
    }

    /**
     * Where the configuration service is reached; filled from the builder and the remote data.
     */
    public static final class ServiceSettings {
        public String url;
        public String apiHost;
        public String countryIso3;
        public String appId;
        public String packageName;
        public String category;
        public java.util.Set<String> enabledNetworks;
        public java.util.Set<String> blockedNetworks;
        public java.util.Set<String> trackedNetworks;

        /**
         * Without an address the service is looked for on this device.
         */
        public void applyDefaults() {
            apiHost = "localhost";
        }

        public String getConfigUrl(String casId) {
            String base = url != null ? url : "http://" + apiHost + "/config/";
            return base + casId;
        }
    }

    public static final class AdServiceSettings {
        /** 4 until the remote ad mode is applied; bit 8 marks test ads. */
        public int mode = 4;
        public float ecpmFactor = 1f;
        public AppMeta appMeta = new AppMeta();

        public void refresh() {
            // This only logs, and only in debug mode.
            if (debugMode) {
                android.util.Log.println(android.util.Log.DEBUG, "CAS.AI",
                        "Ad settings: mode " + mode + ", eCPM factor " + ecpmFactor);
            }
        }
    }

    public static final class AppMeta {
        public String metaId;
    }

    public static final class RemoteStore {
        public int mode;
        public RemoteSettings last;

        public void save(RemoteSettings data) {
            // Each save replaces both the ad mode and the last configuration.
            mode = data.adMode;
            last = data;
        }
    }

    public static final class ExchangeRates {
        private double rate = 1.0;

        public double getRate() {
            return rate;
        }
    }
}
