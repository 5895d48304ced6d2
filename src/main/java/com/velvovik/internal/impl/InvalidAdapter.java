/*
 * Represents a network adapter that cannot be used. It is created with state 52 and the given
 * error message. It reports "Invalid" for its version, verify error and adapter version, returns
 * an empty required version and ignores settings.
 */
package com.velvovik.internal.impl;

import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;

public final class InvalidAdapter extends NetworkAdapter {

    public InvalidAdapter(String net, String message) {
        super(net);
        setState$com_velvovik_sdk_android(52);
        setErrorMessage$com_velvovik_sdk_android(message);
    }

    @Override
    public final void initMain() {
        // Initialising this adapter always throws, so callers must check its state first.
        throw new kotlin.NotImplementedError("Invalid");
    }

    @Override
    public final String getVersionAndVerify() {
        return "Invalid";
    }

    @Override
    public final void prepareSettings(NetworkInfo info) {
    }

    @Override
    public final String getVerifyError() {
        return "Invalid";
    }

    @Override
    public final String getRequiredVersion() {
        return "";
    }

    @Override
    public final String getAdapterVersion() {
        return "Invalid";
    }
}
