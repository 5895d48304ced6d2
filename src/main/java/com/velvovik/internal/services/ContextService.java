/*
 * Tracks which activity is currently resumed, so that mediation code can get a usable Context or
 * Activity. The constructor keeps the activity's application, seeds the weak reference with that
 * activity and registers for lifecycle callbacks. onActivityResumed and onActivityPaused then keep
 * the reference current. Every activity getter reads through getCurrentActivity, which drops
 * finishing activities. With a null activity the application stays null and no callbacks are
 * registered, so each getter answers null or throws.
 */
package com.velvovik.internal.services;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;

import com.velvovik.mediation.MediationContext;

import java.lang.ref.WeakReference;

/**
 * Context service built from an activity: keeps the application and follows which activity is
 * resumed.
 */
public final class ContextService implements MediationContext, Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * A weak reference lets a finished activity be collected. Starting with an empty reference
     * means resumed.get() never needs a null check on the reference itself.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public ContextService(Activity activity) {
        application = activity != null ? activity.getApplication() : null;
        if (activity != null) {
            resumed = new WeakReference<>(activity);
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    @Override
    public Activity getCurrentActivity() {
        Activity activity = resumed.get();
        // An activity that is finishing counts as no activity, so ads are not attached to a screen
        // that is closing.
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    @Override
    public Activity getActivity() {
        Activity activity = getCurrentActivity();
        // Callers that need a real activity get an exception here instead of a null.
        if (activity == null) throw new ActivityNotFoundException("No resumed activity");
        return activity;
    }

    @Override
    public Context getAppContext() {
        return application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the recorded activity is cleared, so a late pause of A that arrives after B's
        // resume leaves B in place.
        if (resumed.get() == activity) resumed = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
