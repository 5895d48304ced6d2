/*
 * Declares accessors for an Android Context, two Activity getters, the app context and the
 * Application.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface MediationContext {

    Context getContext();

    Activity getCurrentActivity();

    Activity getActivity();

    Context getAppContext();

    Application getApplication();

}
