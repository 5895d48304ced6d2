/*
 * Wraps each queued bridge action as a Runnable, so BannerBridge and AdConfig work can be handed
 * to TaskScheduler with a code instead of one class per action. dispatch casts the target to
 * whatever class the code expects. run catches any Throwable, including a ClassCastException from
 * a wrong target, and logs it with the code, so a failing action never leaves run.
 */
package com.velvovik.plugin.unreal;

import android.util.Log;

import app.ads.core.AdConfig;
import app.ads.core.AdManager;

/**
 * Runs one queued bridge action by code. Codes 101-107 need a BannerBridge target and 110-111 need
 * an AdConfig target. For 104, argument is the manager and extra is the size id.
 */
final class UnrealCallback implements Runnable {

    private final Object target;
    private final int action;
    private final Object argument;
    private final int extra;

    /**
     * For actions that need no argument. argument stays null and extra stays 0.
     */
    static Runnable create(Object target, int action) {
        return new UnrealCallback(target, action, null, 0);
    }

    UnrealCallback(Object target, int action, Object argument, int extra) {
        this.target = target;
        this.action = action;
        this.argument = argument;
        this.extra = extra;
    }

    private void dispatch() {
        switch (action) {
            case 101:
                ((BannerBridge) target).showBanner();
                break;
            case 102:
                ((BannerBridge) target).hideView();
                break;
            case 103:
                ((BannerBridge) target).relayout();
                break;
            case 104:
                ((BannerBridge) target).loadBanner(extra, (AdManager) argument);
                break;
            case 105:
                ((BannerBridge) target).destroyBanner();
                break;
            case 106:
                ((BannerBridge) target).reconfigure();
                break;
            case 107:
                ((BannerBridge) target).bringBannerToFront();
                break;
            case 110:
                ((AdConfig) target).start();
                break;
            case 111:
                ((AdConfig) target).stop();
                break;
            default:
                // Unknown codes are logged and skipped instead of thrown.
                Log.e("CAS.AI", "Unreal bridge callback skipped with invalid action " + action);
                break;
        }
    }

    @Override
    public void run() {
        try {
            dispatch();
        } catch (Throwable e) {
            Log.e("CAS.AI", action + " Callback failed", e);
        }
    }
}
