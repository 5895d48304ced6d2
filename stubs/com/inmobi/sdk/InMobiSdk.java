// Stand-in for InMobi's InMobiSdk: the SDK start and version, plus what the next fetch or load
// answers (a test sets a placement's failure with setFailure, and the bid price with bidPrice).
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InMobiSdk {
    private static boolean initialized;
    private static final Map<Long, InMobiAdRequestStatus> failures = new ConcurrentHashMap<>();
    /** The price of a fetched ad. */
    public static double bidPrice = 1.5;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        // Always succeeds whatever the account id; InMobi passes an error for an invalid one.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitializationComplete(null);
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "10.7.8";
    }

    /** The next fetch or load of the placement fails with the code. */
    public static void setFailure(long placementId, InMobiAdRequestStatus.StatusCode code) {
        failures.put(placementId, new InMobiAdRequestStatus(code));
    }

    public static InMobiAdRequestStatus takeFailure(long placementId) {
        return failures.remove(placementId);
    }
}
