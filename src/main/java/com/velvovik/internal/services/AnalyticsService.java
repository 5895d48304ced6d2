package com.velvovik.internal.services;

import android.os.Bundle;
import android.util.Log;

import com.velvovik.internal.impl.FirebaseEventLogger;
import com.velvovik.sdk.base.EventName;
import com.velvovik.sdk.base.EventTracker;
import com.velvovik.sdk.base.TaskScheduler;

import java.util.Locale;

/**
 * Sends ad events to the app's analytics. eventMask enables categories: 1 fullscreen agents,
 * 2 banners, 4 last page, 0x10 skipped shows; nothing is sent while it is 0.
 */
public final class AnalyticsService {
    public int eventMask;
    public EventTracker.Tracker tracker = new FirebaseEventLogger();

    public void logEvent(EventName name, Bundle params) {
        // Copied to a local, so the posted task keeps the tracker that was read here.
        EventTracker.Tracker tracker = this.tracker;
        if (tracker == null) return;
        // The ROOT locale keeps event names the same under any device language.
        String eventName = name.name().toLowerCase(Locale.ROOT);
        // Tracking runs off the calling thread, and any other failure is only logged.
        TaskScheduler.postAsync(() -> {
            try {
                tracker.track(eventName, params);
            } catch (ClassNotFoundException e) {
                // No analytics SDK in the app: stop trying.
                this.tracker = null;
            } catch (Throwable e) {
                Log.w("CAS.AI", "Analytics event " + eventName + " failed: " + e);
            }
        });
    }
}
