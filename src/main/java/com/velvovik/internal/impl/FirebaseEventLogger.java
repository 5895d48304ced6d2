/*
 * Reaches Firebase Analytics through reflection, so there is no compile-time dependency on that
 * library. The first track call gets the instance via getInstance(Context) and caches it together
 * with the logEvent(String, Bundle) method, and later calls reuse both. Lookup errors propagate as
 * the declared reflection exceptions, leaving analytics null so that the next call tries the
 * lookup again.
 */
package com.velvovik.internal.impl;

import android.content.Context;
import android.os.Bundle;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.base.EventTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/**
 * Use Firebase SDK to send analytics events.
 */
public final class FirebaseEventLogger implements EventTracker.Tracker {

	public Method logEventMethod;
	public Object analytics;

	@Override
	public final void track(String eventName, Bundle content)
			throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		if (analytics == null) {
			Class<?> klass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");

			Method getInstanceFirebaseAnalytics = klass.getMethod("getInstance", Context.class);
			Object instance = getInstanceFirebaseAnalytics.invoke(null, SdkServices.contextService.getContext());
			// A null instance throws here before anything is cached, so the lookup repeats on the
			// next call.
			Intrinsics.checkNotNull(instance);
			analytics = instance;

			logEventMethod = klass.getMethod("logEvent", String.class, Bundle.class);
		}
		if (analytics == null) return;
		Method method = logEventMethod;
		if (method == null) return;
		method.invoke(analytics, eventName, content);
	}
}
