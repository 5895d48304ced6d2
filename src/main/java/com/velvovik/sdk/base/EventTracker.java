package com.velvovik.sdk.base;

import android.os.Bundle;

/**
 * Holder of the analytics tracker contract.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public interface Tracker {
        /**
         * May throw any exception. Callers must catch it.
         */
        void track(String eventName, Bundle content) throws Exception;
    }
}
