package com.velvovik.adapters.ironsource;

import android.app.Activity;
import android.content.Context;

import com.velvovik.mediation.MediationContext;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * LevelPlay banner view built from the app context; the SDK asks it for the activity, which comes
 * from the mediation context.
 */
public final class LevelPlayBannerLayout extends IronSourceBannerLayout {

    private final MediationContext contextService;

    public LevelPlayBannerLayout(Context context, MediationContext contextService) {
        super(context);
        this.contextService = contextService;
    }

    @Override
    public Activity getActivity() {
        // The activity is looked up on every call, so the answer follows the current activity
        // rather than one fixed at construction.
        return contextService.getCurrentActivity();
    }
}
