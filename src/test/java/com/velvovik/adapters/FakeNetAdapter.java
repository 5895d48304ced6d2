package com.velvovik.adapters;

import android.app.Activity;
import android.view.View;

import app.ads.core.AdSize;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.ViewAdAgent;

/**
 * A network for the engine's tests, found by the registry as "FakeNet": its agents load at once
 * (or fail while {@link #failLoads} is set) and a show runs the whole callback sequence.
 */
public final class FakeNetAdapter extends NetworkAdapter {
    /**
     * These fields are static, so a test that sets them must reset them or later tests see the
     * change.
     */
    public static boolean failLoads;
    /** While set, a show leaves out the content's completion, as a network that reports none. */
    public static boolean noCompletion;
    /**
     * Counts every load request across all agents. It is never reset here.
     */
    public static int requests;

    public FakeNetAdapter() {
        super("FakeNet");
    }

    @Override
    public void initMain() {
        // Reports initialization at once, so agents never wait for the network.
        onInitialized(null, 10);
    }

    @Override
    public String getVersionAndVerify() {
        return "1.0";
    }

    @Override
    public String getRequiredVersion() {
        return "1.0";
    }

    @Override
    public MediationAgent initInterstitial(NetworkInfo info) {
        return new FakeAgent(info.getLabel());
    }

    @Override
    public MediationAgent initRewarded(NetworkInfo info) {
        return new FakeAgent(info.getLabel());
    }

    @Override
    public ViewAdAgent initBanner(NetworkInfo info, AdSize size) {
        return new FakeBanner(info.getLabel());
    }

    /**
     * Success is reported synchronously. With failLoads set, the failure is delivered
     * asynchronously with code 3.
     */
    static void load(MediationAgent agent) {
        requests++;
        if (failLoads) agent.failAsync(3);
        else agent.onAdLoaded();
    }

    static final class FakeAgent extends MediationAgent {
        FakeAgent(String id) {
            super(id);
        }

        @Override
        public void startRequest() {
            load(this);
        }

        @Override
        public void onActivityAttached(Activity activity) {
            // The full show sequence: shown, content start, click, content release, close.
            // noCompletion drops only the release.
            onAdShown();
            trackContentStart();
            onAdClicked();
            if (!noCompletion) releaseContent();
            onAdClosed();
        }
    }

    static final class FakeBanner extends ViewAdAgent {
        private View view;

        FakeBanner(String id) {
            super(id);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void startRequest() {
            // The view exists only after a request, so getView returns null before startRequest.
            view = new View(findContext());
            // A click on the view is reported as an ad click, which the banner tests expect.
            view.setOnClickListener(v -> onAdClicked());
            load(this);
        }

        @Override
        public void onActivityAttached(Activity activity) {
        }
    }
}
