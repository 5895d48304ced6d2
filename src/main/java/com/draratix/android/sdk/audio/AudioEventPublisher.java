package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.js.JsEngine;

import kotlinx.coroutines.n0;

import r.p0.d.s_2;

/**
 * Passes audio events reported by JavaScript on to the app's audio ad listener.
 */
public final class AudioEventPublisher implements AudioEventListener, n0 {

    /**
     * Supplies the coroutine context, so this object acts as a coroutine scope itself.
     */
    public final n0 scope;

    public AudioEventPublisher(JsEngine jsEngine, n0 scope) {
        s_2.e(jsEngine, "jsEngine");
        s_2.e(scope, "scope");
        this.scope = scope;
        // JavaScript reaches onAudioStart and onAudioEnd through this name. Registration happens
        // after the scope is assigned.
        jsEngine.addJavascriptInterface("HYPRAudioEventPublisherNative", this);
    }

    @Override
    public void onAudioStart() {
        kotlinx.coroutines.i.d(this, null, null, new AudioStartCoroutine(null), 3, null);
    }

    @Override
    public void onAudioEnd() {
        kotlinx.coroutines.i.d(this, null, null, new AudioEndCoroutine(null), 3, null);
    }

    @Override
    public r.l0.g getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
