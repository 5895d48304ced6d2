package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.AdListenerHolder;
import com.draratix.android.sdk.core.DraraTixIf;

import kotlinx.coroutines.n0;

import r.g0;
import r.p0.c.p_2;
import r.r_2;

/**
 * Coroutine body that tells the app's audio ad listener that ad audio has started. It does nothing
 * when no listener is set.
 */
public final class AudioStartCoroutine extends r.l0.k.a.l_2 implements p_2 {

    public AudioStartCoroutine(r.l0.d completion) {
        super(2, completion);
    }


    @Override
    public final java.lang.Object invoke(java.lang.Object value, java.lang.Object completion) {
        n0 coroutineScope = (n0) value;
        r.l0.d continuation = (r.l0.d) completion;
        // Each call builds a fresh instance with the given continuation; the scope argument is not
        // used.
        return new AudioStartCoroutine(continuation).invokeSuspend(g0.a);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        r.l0.j.b.e();
        r_2.b(result);
        DraraTixIf.DraraTixAudioAdListener draraTixAudioAdListener = AdListenerHolder.INSTANCE.audioAdListener;
        if (draraTixAudioAdListener != null) {
            draraTixAudioAdListener.onAdAudioStart();
        }
        return g0.a;
    }

    @Override
    public final r.l0.d create(java.lang.Object value, r.l0.d completion) {
        return new AudioStartCoroutine(completion);
    }
}
