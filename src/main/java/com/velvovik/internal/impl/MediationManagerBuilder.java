/*
 * Collects configuration through chained with* setters and turns it into an AdManager in build.
 * build returns a NoOpMediationManager outside the main process, or when the CAS ID is empty
 * outside test mode and a listener is set. With an empty ID, no test mode and no listener, it
 * throws instead. If a live InitializerImpl is already registered for the same ID in
 * SdkServices.managers, build reuses it. Otherwise it constructs a new InitializerImpl from this
 * builder, after casId and contextService have been set.
 */
package com.velvovik.internal.impl;

import android.app.Application;
import android.util.Log;

import app.ads.core.AdConfig;
import app.ads.core.AdEvent;
import app.ads.core.AdEventCallback;
import app.ads.core.AdManager;
import app.ads.core.builder.AdManagerBuilder;
import app.ads.core.builder.AdManagerBuilder.Builder;

import com.velvovik.internal.services.MediationAdapters;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.MediationContext;
import com.velvovik.sdk.ProcessChecker;

import org.json.JSONException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MediationManagerBuilder implements AdManagerBuilder.Builder {

    /**
     * An empty string means not set; build treats it as a missing ID.
     */
    public String casId = "";
    /**
     * Defaults to 7 seconds; withTimeout stores any value without checking it.
     */
    public int timeoutSeconds = 7;

    public boolean testMode;

    public AdEventCallback listener;

    public AdConfig flow;

    public String userId = "";

    /**
     * A raw map of the string pairs from withExtra, where a repeated key replaces the earlier
     * value.
     */
    public final HashMap extras = new HashMap();

    public MediationContext contextService;
    public String networkName;
    public String networkVersion;

    public final int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public final AdEventCallback getListener() {
        return listener;
    }

    public final String getCasId() {
        return casId;
    }

    @Override
    public final Builder withCasId(String casId) {
        Intrinsics.checkNotNullParameter(casId, "casId");
        this.casId = casId;
        return this;
    }

    @Override
    public final Builder withTestMode(boolean test) {
        testMode = test;
        return this;
    }

    @Override
    public final Builder withTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    @Override
    public final Builder withListener(AdEventCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        return this;
    }

    @Override
    public final Builder withExtra(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        extras.put(key, value);
        return this;
    }

    @Override
    public final AdManager build(MediationContext contextService) throws JSONException {
        Intrinsics.checkNotNullParameter(contextService, "contextService");

        Application application = contextService.getApplication();
        // In a secondary process, debug logging is switched off, only the Yandex adapter is given
        // a chance to initialise (any error from it is swallowed), and a no-op manager with the
        // requested ID is returned. The listener is not notified.
        if (!ProcessChecker.isMainProcess(application)) {
            Log.d("CAS.AI", "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only.");
            SdkServices.debugMode = false;
            try {
                MediationAdapters.getAdapter("Yandex").initMainFromSecondProcess(application);
            } catch (Throwable e) {
            }
            return new NoOpMediationManager(casId);
        }

        // Stored only on the main-process path, before the registry lookup and the InitializerImpl
        // constructor read the builder.
        this.contextService = contextService;

        if (casId.length() == 0) {
            // Test mode substitutes "demo", so an empty ID is accepted there.
            if (testMode) {
                casId = "demo";
            } else {
                Log.e("CAS.AI", "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.");
                // Without a listener the missing ID is fatal. With one, the listener receives a
                // "Not registered ID" event and the caller gets a no-op manager named "Invalid".
                if (listener == null)
                    throw new RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.");

                AdManager manager = new NoOpMediationManager("Invalid");
                AdEventCallback callback = listener;
                if (callback != null) {
                    callback.onEvent(new AdEvent("Not registered ID", manager, null, false));
                }
                return manager;
            }
        }

        // Managers are held weakly per ID, so a collected entry counts as absent and a new
        // InitializerImpl is built.
        Reference reference = (WeakReference) SdkServices.managers.get(casId);
        InitializerImpl initializer = null;
        if (reference != null) {
            initializer = (InitializerImpl) reference.get();
        }
        if (initializer != null) {
            if (SdkServices.debugMode) {
                Log.d("CAS.AI", "MediationManager with ID " + casId + " already initialized");
            }
            AdEventCallback callback = listener;
            if (callback != null) {
                // If initialisation has finished, the listener gets a request info event at once;
                // otherwise it is queued in initCallbacks. Either way the existing initializer is
                // returned, and this builder's other settings are not passed to it.
                if (initializer.initialized) {
                    callback.onEvent(initializer.createRequestInfo());
                } else {
                    initializer.initCallbacks.add(callback);
                }
            }
            return initializer;
        }

        // The constructor receives the whole builder, with casId possibly replaced by "demo".
        return new InitializerImpl(this);
    }

    @Override
    public final Builder withConfig(AdConfig flow) {
        Intrinsics.checkNotNullParameter(flow, "flow");
        this.flow = flow;
        return this;
    }

    @Override
    public final Builder withNetwork(String name, String version) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(version, "version");
        this.networkName = name;
        this.networkVersion = version;
        return this;
    }
}
