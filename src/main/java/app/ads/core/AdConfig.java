/*
 * Holds the settings one consent-flow run reads: a completion callback, the host Activity, active
 * and enabled flags, a priority and a placement ID. Values are filled either with the set* methods
 * or the chaining with* methods. Both kinds write the same fields of the same object. Once filled,
 * start or stop passes the whole object to SdkServices.consentFlow, so every field must be set
 * before that call.
 */
package app.ads.core;

import android.app.Activity;

import com.velvovik.internal.services.SdkServices;

public final class AdConfig {
    private ProgressListener callback;
    private Activity activity;
    private boolean active;
    /**
     * Fixed at construction; no setter or with-method writes it afterwards.
     */
    private boolean enabled;
    private int priority;
    private String placementId;

    public AdConfig(boolean enabled) {
        super();
        this.enabled = enabled;
        // Priority starts at 1 unless setPriority or withPriority later overwrites it.
        this.priority = 1;
    }

    public final int getPriority() {
        return priority;
    }

    public final ProgressListener getCallback() {
        return callback;
    }

    public final boolean isActive() {
        return active;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setCallback(ProgressListener progressListener) {
        this.callback = progressListener;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setPlacementId(String id) {
        this.placementId = id;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passes this object with true as the second argument; stop makes the same call with false
     * there, and both pass false as the third.
     */
    public final void start() {
        SdkServices.consentFlow.showFlowWith(this, true, false);
    }

    public final void stop() {
        SdkServices.consentFlow.showFlowWith(this, false, false);
    }

    /**
     * Each with* method mutates this instance and returns it, so calls chain: new
     * AdConfig().withPriority(2).withActive(true) gives one config with priority 2, active true
     * and enabled true.
     */
    public final AdConfig withPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final AdConfig withCallback(ProgressListener progressListener) {
        this.callback = progressListener;
        return this;
    }

    public final AdConfig withActive(boolean active) {
        this.active = active;
        return this;
    }

    public final AdConfig withPlacementId(String id) {
        this.placementId = id;
        return this;
    }

    public final AdConfig withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AdConfig() {
        // Delegates with true, so a default config is enabled and has priority 1.
        this(true);
    }

    /**
     * Receives the status the consent flow ends with.
     */
    public interface ProgressListener {
        void onProgress(int status);
    }
}
