/*
 * Agent for ads shown as a View, adding size tracking, a busy flag and layout parameter helpers to
 * MediationAgent. bindManager copies the manager's AdSize and records a standard-size code, which
 * createFixedLayoutParams maps back to a fixed size. The default startRequest just posts the
 * loaded task, and isCached then also requires getView to return a view. The shown and closed
 * hooks are overridden as no-ops, so those events reach no content from here.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velvovik.internal.mediation.MediationManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

import app.ads.core.AdSize;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewAdAgent extends MediationAgent {

    /**
     * Exposed through getBusyFlag so callers can use atomic operations such as compareAndSet.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Stays -1 until setAdSize maps a standard size to 0, 1 or 2.
     */
    private int sizeCode = -1;
    private AdSize adSize = AdSize.BANNER;

    public ViewAdAgent(String placementId, boolean flag) {
        super(placementId);
        setEnabled(true);
    }

    public ViewAdAgent(String placementId) {
        this(placementId, true);
    }

    public abstract View getView();

    public final boolean canReload() {
        return true;
    }

    public void onViewReady() {
    }

    public void onViewHidden() {
    }

    public void onViewDestroyed() {
    }

    public final int getSizeCode() {
        return sizeCode;
    }

    public final AdSize getAdSize() {
        return adSize;
    }

    public final AtomicBoolean getBusyFlag() {
        return busy;
    }

    public final void setBusy(boolean value) {
        busy.set(value);
    }

    public final void setAdSize(AdSize value) {
        this.adSize = value;
        AdSize standardSize = value.toStandardSize();
        // toStandardSize picks the code: BANNER gives 0, LEADERBOARD 1, MEDIUM_RECTANGLE 2, and
        // anything else -1.
        this.sizeCode = Intrinsics.areEqual(standardSize, AdSize.BANNER) ? 0 : Intrinsics.areEqual(standardSize, AdSize.LEADERBOARD) ? 1 : Intrinsics.areEqual(standardSize, AdSize.MEDIUM_RECTANGLE) ? 2 : -1;
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Override
    public void startRequest() throws JSONException {
        onAdLoaded();
    }

    public void onHidden() {
    }

    @Override
    public boolean isCached() {
        // Status alone is not enough; a view must also exist.
        return super.isCached() && getView() != null;
    }

    @Override
    public final void bindManager(MediationManager manager, double price, NetworkInfo netInfo) {
        super.bindManager(manager, price, netInfo);
        // The manager is dereferenced here, so unlike in the base it must not be null. A null size
        // keeps the current one, which is BANNER by default.
        AdSize adSize = manager.getAdSize();
        if (adSize != null) {
            setAdSize(adSize);
        }
    }

    @Override
    protected void detachTarget(Object target) {
        if (target instanceof View) {
            ViewParent parent = ((View) target).getParent();
            ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (group != null) {
                // Removes this agent's view, not necessarily the target, from the target's parent.
                group.removeView(getView());
                logInfo("View removed from parent on Destroy");
            }
        }
    }

    public final ViewGroup.LayoutParams createLayoutParams() {
        Context context = findContext();
        int width = adSize.widthPixels(context);
        // Heights above 250 are capped at the medium rectangle height; for example, a 320 by 300
        // size takes its own width but the medium rectangle height.
        int heightSize = adSize.getHeight() > 250 ? AdSize.MEDIUM_RECTANGLE.heightPixels(context) : adSize.heightPixels(context);
        return new ViewGroup.LayoutParams(width, heightSize);
    }

    public final ViewGroup.LayoutParams createFixedLayoutParams() {
        Context context = findContext();
        // Code -1 keeps the current adSize; codes 0 to 2 use the matching standard size.
        AdSize size = sizeCode != 0 ? sizeCode != 1 ? sizeCode != 2 ? adSize : AdSize.MEDIUM_RECTANGLE : AdSize.LEADERBOARD : AdSize.BANNER;
        return new ViewGroup.LayoutParams(size.widthPixels(context), size.heightPixels(context));
    }

}
