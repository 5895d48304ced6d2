/*
 * Contract for one network's ad loader. It covers loading and state queries through isReady and
 * isLoading, and showing with an AdListener. It also covers pause, resume and destroy, turning
 * each AdType on or off, and a CallbackList of AdEventListener2 returned by getState.
 */
package app.ads.core;

import android.app.Activity;

import com.velvovik.sdk.base.CallbackList;

public interface AdManager {
    boolean isReady();

    void load();

    void show(Activity activity, AdListener listener);

    void showWithCallback(Activity activity, AdListener callback);

    void pause();

    void resume();

    void destroy();

    String getNetworkName();

    void setListener(AdListener listener);

    boolean isLoading();

    boolean isSupported(AdType adType);

    void setEnabled(AdType adType, boolean isEnabled);

    CallbackList<AdEventListener2> getState();
}
