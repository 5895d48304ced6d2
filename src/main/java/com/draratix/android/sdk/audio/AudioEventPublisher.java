/*
 * Receives audio start and end calls from page script and relays each to the app's audio ad
 * listener. The constructor registers the object with the JS engine. Every call launches a small
 * coroutine in the supplied scope, so the listener runs in that scope's context rather than on the
 * calling thread. Cancelling the scope cancels events not yet delivered.
 */
package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.js.JsEngine;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes audio events reported by JavaScript on to the app's audio ad listener.
 */
public final class AudioEventPublisher implements AudioEventListener, CoroutineScope {

    public final CoroutineScope scope;

    public AudioEventPublisher(JsEngine jsEngine, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scope = scope;
        // Registration comes after the scope field is set, so a call arriving at once already has
        // a context to launch into.
        jsEngine.addJavascriptInterface("HYPRAudioEventPublisherNative", this);
    }

    @Override
    public void onAudioStart() {
        kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AudioStartCoroutine(null));
    }

    @Override
    public void onAudioEnd() {
        kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AudioEndCoroutine(null));
    }

    /**
     * Delegating the context lets this object be the receiver of launch in both callbacks.
     */
    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
