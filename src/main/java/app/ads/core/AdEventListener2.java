/*
 * Reports, per AdType, that an ad became ready or failed with a message.
 */
package app.ads.core;

public interface AdEventListener2 {
    void onAdReady(AdType adType);
    void onAdFailed(AdType adType, String message);
}
