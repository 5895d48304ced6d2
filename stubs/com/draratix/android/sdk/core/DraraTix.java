// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementType;

import java.util.HashMap;
import java.util.Map;

public final class DraraTix {
    public static final DraraTix INSTANCE = new DraraTix();

    private final Map<String, Placement> placements = new HashMap<>();
    private DraraTixState state = DraraTixState.NOT_INITIALIZED;

    private DraraTix() {
    }

    /** Declares a placement as the DraraTix dashboard would; unknown names are INVALID. */
    public static void addPlacement(String name, PlacementType type) {
        INSTANCE.placements.put(name, new Placement(name, type));
    }

    public DraraTixState getInitializationState() {
        return state;
    }

    public void setMediationProvider(String name, String sdkVersion, String adapterVersion) {
    }

    public void initialize(Context context, String appId, DraraTixIf.DraraTixInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            state = DraraTixState.INITIALIZATION_COMPLETE;
            listener.onInitialized(new InitResult(true, null));
        });
    }

    public void setConsentStatus(ConsentStatus status) {
    }

    public void setAgeRestrictedUser(boolean restricted) {
    }

    public Placement getPlacement(String name) {
        Placement placement = placements.get(name);
        return placement != null ? placement : new Placement(name, PlacementType.INVALID);
    }
}
