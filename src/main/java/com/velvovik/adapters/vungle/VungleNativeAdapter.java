package com.velvovik.adapters.vungle;

import android.view.View;

import com.velvovik.mediation.ViewAdAgent;
import com.velvovik.sdk.base.TaskScheduler;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.NativeAd;
import com.vungle.ads.VungleError;

import kotlin.jvm.internal.Intrinsics;

public final class VungleNativeAdapter
        extends ViewAdAgent
        implements BaseAdListener {
    private final String adMarkup;
    private NativeAd nativeAd;
    private VungleNativeAd adWrapper;

    @Override
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    private View view;

    public VungleNativeAdapter(String id, String markup) {
        super(id);
        adMarkup = markup;
    }

    @Override
    public boolean isCached() {
        return super.isCached() && adWrapper != null;
    }

    @Override
    protected void detachTarget(Object target) {
        super.detachTarget(target);

        // On top of the base handling, a VungleNativeAd target unregisters its views.
        if (target instanceof VungleNativeAd) {
            ((VungleNativeAd) target).destroy();
        }
    }

    @Override
    public void startRequest() {

        NativeAd nativeAd = new NativeAd(findActivity(), getPlacementId());
        nativeAd.setAdListener(this);
        nativeAd.setAdOptionsPosition(1);
        nativeAd.load(adMarkup);

        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        onAdClicked();
    }

    @Override
    public void onAdEnd(BaseAd ad) {

    }

    @Override
    public void onAdFailedToLoad(BaseAd ad, VungleError exception) {
        VungleErrors.handleLoadError(this, exception);
    }

    @Override
    public void onAdFailedToPlay(BaseAd ad, VungleError exception) {
        onAdFailedToLoad(ad, exception);
    }

    @Override
    public void onAdImpression(BaseAd ad) {
        trackContentStart();
    }

    @Override
    public void onAdLeftApplication(BaseAd ad) {
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        // Callbacks from any ad other than the current one, such as one replaced or cleared by
        // onDispose(), are ignored.
        if (!Intrinsics.areEqual(nativeAd, ad)) {
            return;
        }
        setCreativeId(ad.getCreativeId());
        // Binding runs as a task through TaskScheduler.schedule(10, ...); bindAd reads nativeAd
        // again because onDispose() may have cleared it in between.
        TaskScheduler.schedule(10, () -> bindAd(VungleNativeAdapter.this));
    }

    @Override
    public void onAdStart(BaseAd ad) {

    }

    @Override
    public void onDispose() {
        super.onDispose();
        // adWrapper is handed to detachTargetLater before the fields are cleared.
        detachTargetLater(adWrapper);

        adWrapper = null;
        nativeAd = null;
        setView(null);
    }

    private static void bindAd(VungleNativeAdapter adapter) {
        NativeAd rawAd = adapter.nativeAd;
        if (rawAd == null) {
            return;
        }

        VungleNativeAd nativeContent = new VungleNativeAd(rawAd);
        adapter.setView(nativeContent.createAdView(adapter, adapter.getAdSize()));

        // adWrapper is set only when a view was created, so isCached() stays false otherwise.
        if (adapter.getView() == null) {
            return;
        }

        adapter.adWrapper = nativeContent;
    }
}
