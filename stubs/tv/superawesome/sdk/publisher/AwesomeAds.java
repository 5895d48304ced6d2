// Stand-in for SuperAwesome's AwesomeAds: the SDK start, its version, and the answer the next load
// gives (a test sets a failure with setLoadResult).
package tv.superawesome.sdk.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class AwesomeAds {
    private static boolean initialized;
    private static SAEvent loadResult = SAEvent.adLoaded;

    private AwesomeAds() {
    }

    public static void init(Application application, boolean loggingEnabled) {
        initialized = true;
    }

    public static boolean isInitialised() {
        return initialized;
    }

    public static String getVersion() {
        return "9.4.0";
    }

    /** The event the next load reports; adLoaded again afterwards. */
    public static void setLoadResult(SAEvent event) {
        loadResult = event;
    }

    static SAEvent takeLoadResult() {
        SAEvent event = loadResult;
        loadResult = SAEvent.adLoaded;
        return event;
    }

    /** Reports the events to the listener on the main looper, in order. */
    static void post(SAInterface listener, int placementId, SAEvent... events) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (SAEvent event : events) {
            handler.post(() -> {
                if (listener != null) listener.onEvent(placementId, event);
            });
        }
    }
}
