/*
 * Watches one activity through the application-wide lifecycle callbacks and, when that activity is
 * destroyed, unregisters itself and reports a load failure to its mediation agent. Adapters create
 * a watcher when a request starts, call register() once an ad has loaded and call unregister() on
 * dispose. Calling register() on an activity that is already destroyed reports the failure at
 * once. The agent is held only through a WeakReference, so the registration kept by the
 * Application does not keep the agent reachable.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvovik.mediation.MediationAgent;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Null when no activity was given or after unregister(). From then on every register(),
     * unregister() and destroyed callback does nothing for this watcher.
     */
    private Activity activity;
    private final WeakReference<MediationAgent> agentRef;

    public ActivityWatcher(MediationAgent agent, Activity watchedActivity) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        activity = watchedActivity;
        agentRef = new WeakReference<>(agent);
    }

    public final ActivityWatcher register() {
        Activity activity = this.activity;
        if (activity != null) {
            // A destroyed activity gets no further lifecycle callbacks, so the destroyed path runs
            // directly instead of registering.
            if (activity.isDestroyed()) {
                onActivityDestroyed(activity);
            } else {
                activity.getApplication().registerActivityLifecycleCallbacks(this);
            }
        }
        return this;
    }

    public final void unregister() {
        Activity activity = this.activity;
        if (activity != null) {
            Application application = activity.getApplication();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }
        this.activity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Callbacks arrive for every activity of the application; only the watched one counts.
        if (!Intrinsics.areEqual(this.activity, activity)) {
            return;
        }
        unregister();
        // The watched activity is gone, so the agent can no longer use it
        MediationAgent agent = agentRef.get();
        if (agent != null) {
            agent.onAdFailedToLoad("Context is Expired", 1001, 0);
        }
    }
}
