// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.core.js;

/** The SDK's JavaScript runtime: native objects are exposed to scripts by name. */
public interface JsEngine {
    void addJavascriptInterface(String name, Object target);

    void evaluate(String script);
}
