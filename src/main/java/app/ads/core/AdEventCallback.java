/*
 * Single-method callback that receives an AdEvent; it can be given as a lambda.
 */
package app.ads.core;

@FunctionalInterface
public interface AdEventCallback {
    void onEvent(AdEvent event);
}
