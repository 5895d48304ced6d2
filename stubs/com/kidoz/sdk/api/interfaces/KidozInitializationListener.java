// Plain stand-in for the Kidoz SDK's init listener, not the real library.
package com.kidoz.sdk.api.interfaces;

public interface KidozInitializationListener {
    void onInitSuccess();

    void onInitError(String error);
}
