/*
 * Declares, in the nested Builder interface, the options a manager is configured with before build
 * turns them into an AdManager for a MediationContext. The outer class only holds that interface.
 */
package app.ads.core.builder;

import app.ads.core.AdConfig;
import app.ads.core.AdEventCallback;
import app.ads.core.AdManager;

import com.velvovik.mediation.MediationContext;

import org.json.JSONException;

/**
 * The contract of the manager builder; each with-call returns the same builder.
 */
public final class AdManagerBuilder {
    /**
     * The private constructor keeps the outer class from being created.
     */
    private AdManagerBuilder() {
    }

    public interface Builder {
        Builder withCasId(String casId);

        Builder withTestMode(boolean test);

        Builder withTimeout(int timeoutSeconds);

        Builder withListener(AdEventCallback listener);

        Builder withExtra(String key, String value);

        Builder withConfig(AdConfig flow);

        Builder withNetwork(String name, String version);

        /**
         * Among the calls declared here, only build can throw (a JSONException), so callers chain
         * the with-calls first and handle that exception once at the end.
         */
        AdManager build(MediationContext contextService) throws JSONException;
    }
}
