package com.velvovik.adapters.vungle;

import android.view.View;

import com.velvovik.mediation.j;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.NativeAd;
import com.vungle.ads.VungleError;

import kotlin.jvm.internal.Intrinsics;

public final class VungleNativeAdapter
        extends j
        implements BaseAdListener {
    private final String placementId;
    private NativeAd nativeAd;
    private VungleNativeAd adWrapper;

    @Override
    public View D0() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    private View view;

    public VungleNativeAdapter(String id, String placement) {
        super(id);
        placementId = placement;
    }

    @Override
    public boolean W() {
        return super.W() && adWrapper != null;
    }

    @Override
    protected void k0(Object target) {
        super.k0(target);

        // On top of the base handling, a VungleNativeAd target unregisters its views.
        if (target instanceof VungleNativeAd) {
            ((VungleNativeAd) target).a();
        }
    }

    @Override
    public void m0() {

        NativeAd nativeAd = new NativeAd(R(), z());
        nativeAd.setAdListener(this);
        nativeAd.setAdOptionsPosition(1);
        nativeAd.load(placementId);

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
        i0();
    }

    @Override
    public void onAdLeftApplication(BaseAd ad) {
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        // Callbacks from any ad other than the current one, such as one replaced or cleared by
        // q(), are ignored.
        if (!Intrinsics.areEqual(nativeAd, ad)) {
            return;
        }
        I(ad.getCreativeId());
        // Binding runs as a task through d(10, ...); bindAd reads nativeAd again because q() may
        // have cleared it in between.
        com.velvovik.sdk.base.c.a.d(10, () -> bindAd(VungleNativeAdapter.this));
    }

    @Override
    public void onAdStart(BaseAd ad) {

    }

    @Override
    public void q() {
        super.q();
        // adWrapper is handed to Q before the fields are cleared.
        Q(adWrapper);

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
        adapter.setView(nativeContent.s(adapter, adapter.B0()));

        // adWrapper is set only when a view was created, so W() stays false otherwise.
        if (adapter.D0() == null) {
            return;
        }

        adapter.adWrapper = nativeContent;
    }
}
