// Stand-in for SuperAwesome's AwesomeAds: the SDK start, its version, and the answer the next load
// gives (a test sets a placement's failure with setLoadResult).
package tv.superawesome.sdk.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AwesomeAds {
    private static boolean initialized;
    private static final Map<Integer, SAEvent> loadResults = new ConcurrentHashMap<>();

    private AwesomeAds() {
    }

    /**
     * loggingEnabled is ignored here; the real init also starts the SDK's services.
     */
    public static void init(Application application, boolean loggingEnabled) {
        initialized = true;
    }

    public static boolean isInitialised() {
        return initialized;
    }

    public static String getVersion() {
        return "9.4.0";
    }

    /** The event the next load of the placement reports; adLoaded again afterwards. */
    public static void setLoadResult(int placementId, SAEvent event) {
        loadResults.put(placementId, event);
    }

    static SAEvent takeLoadResult(int placementId) {
        SAEvent event = loadResults.remove(placementId);
        return event != null ? event : SAEvent.adLoaded;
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
