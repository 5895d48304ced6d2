package com.velvovik.sdk.base;

/**
 * Analytics events sent through the event tracker.
 */
public enum EventName {
    /**
     * Renaming changes name(), and reordering changes ordinal(), for any code keyed on them.
     */
    ADAPTER_EVENT,
    SKIPPED_EVENT
}
