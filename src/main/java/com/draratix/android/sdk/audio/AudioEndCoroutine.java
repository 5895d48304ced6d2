/*
 * Coroutine body that tells the app's audio ad listener that ad audio has ended.
 * AudioEventPublisher launches it in its scope.
 */
package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.AdListenerHolder;
import com.draratix.android.sdk.core.DraraTixIf;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class AudioEndCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public AudioEndCoroutine(kotlin.coroutines.Continuation completion) {
        super(2, completion);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value, java.lang.Object completion) {
        // Ignores the value argument and builds a fresh instance bound to the given continuation,
        // then runs its body straight away with Unit.
        return new AudioEndCoroutine((kotlin.coroutines.Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when the coroutine is resumed with a failure result, so the listener is not
        // told of an end that did not run.
        ResultKt.throwOnFailure(result);
        // The listener is read when the body runs, not when it is launched; if none is set, the
        // event is dropped.
        DraraTixIf.DraraTixAudioAdListener draraTixAudioAdListener = AdListenerHolder.INSTANCE.audioAdListener;
        if (draraTixAudioAdListener != null) {
            draraTixAudioAdListener.onAdAudioEnd();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(java.lang.Object value, kotlin.coroutines.Continuation completion) {
        return new AudioEndCoroutine(completion);
    }
}
