/*
 * Supplies the test ad's mediation context. The current activity always comes from
 * SdkServices.contextService: getContext prefers it and falls back to the app context, while
 * getActivity requires it.
 */
package com.velvovik.internal.integration;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.velvovik.internal.impl.InitializerImpl;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationContext;

import app.ads.core.AdType;

/**
 * Context of the SDK's own test ad: the app context, the shown activity, and the manager whose id
 * the test ad displays.
 */
public final class TestModeContext implements MediationContext {
    public final Context appContext;
    public final InitializerImpl manager;

    public TestModeContext(Context appContext, InitializerImpl manager) {
        this.appContext = appContext;
        this.manager = manager;
    }

    /**
     * The text is the type name followed by the manager's network name on a second line, e.g.
     * "Banner test ad" and then the name.
     */
    public String describe(AdType type) {
        return type.name() + " test ad\n" + manager.getNetworkName();
    }

    @Override
    public Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : appContext;
    }

    @Override
    public Activity getCurrentActivity() {
        return SdkServices.contextService.getCurrentActivity();
    }

    @Override
    public Activity getActivity() {
        Activity activity = getCurrentActivity();
        // When no activity is shown, getActivity throws instead of returning null.
        if (activity == null) throw new ActivityNotFoundException();
        return activity;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public Application getApplication() {
        Context app = appContext.getApplicationContext();
        // The application context is used when it is present, otherwise appContext itself; a value
        // that is not an Application throws ClassCastException.
        return (Application) (app != null ? app : appContext);
    }
}
