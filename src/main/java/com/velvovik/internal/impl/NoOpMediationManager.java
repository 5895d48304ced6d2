/*
 * Implements AdManager with no behaviour. MediationManagerBuilder returns it in a secondary
 * process or when the CAS ID is missing. Queries report nothing as loading, ready or supported.
 * Every load, show, listener and lifecycle call does nothing beyond null-checking its required
 * arguments. getNetworkName returns the ID given to the constructor, and getState exposes a
 * CallbackList that this class creates and never changes.
 */
package com.velvovik.internal.impl;

import android.app.Activity;

import app.ads.core.AdListener;
import app.ads.core.AdManager;
import app.ads.core.AdType;

import com.velvovik.sdk.base.CallbackList;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpMediationManager implements AdManager {

    public final String managerId;

    public final CallbackList listeners = new CallbackList();

    public NoOpMediationManager(String managerID) {
        Intrinsics.checkNotNullParameter(managerID, "managerID");
        managerId = managerID;
    }

    @Override
    public final CallbackList getState() {
        return listeners;
    }

    @Override
    public final String getNetworkName() {
        return managerId;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isSupported(AdType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return false;
    }

    @Override
    public final void setEnabled(AdType type, boolean enabled) {
        Intrinsics.checkNotNullParameter(type, "type");
    }

    @Override
    public final void setListener(AdListener callback) {
        // The callback is checked but not stored, so no events are ever delivered through it.
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public final void load() {
    }

    @Override
    public final void show(Activity activity, AdListener listener) {
        // The listener is ignored here and in showWithCallback, so a caller waiting on it receives
        // no result.
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void showWithCallback(Activity activity, AdListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void destroy() {
    }
}
