/*
 * Holds a Runnable through a weak reference so that a pending handler callback can be cancelled
 * without keeping the work reachable. The task is active only while the referent is still
 * reachable and a handler is set. cancel clears the handler in every case, and run clears both the
 * reference and the handler when the work returns normally. After either call, isActive reports
 * false.
 */
package com.velvovik.internal.impl;

import android.os.Handler;

import com.velvovik.internal.ReferenceHolder;
import com.velvovik.sdk.base.CancelableTaskApi;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class CancelableTask implements CancelableTaskApi {

    public Handler handler;

    public final ReferenceHolder taskRef;

    public CancelableTask(Runnable work, Handler handler) {
        Intrinsics.checkNotNullParameter(work, "work");
        this.handler = handler;
        WeakReference<Runnable> reference = new WeakReference<>(work);
        taskRef = new ReferenceHolder(reference);
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void cancel() {
        Reference ref = taskRef.reference;
        Runnable run = (Runnable) (ref != null ? ref.get() : null);
        if (run != null) {
            Handler handler = this.handler;
            if (handler != null) {
                // Removes pending messages whose callback is the wrapped Runnable itself, not this
                // wrapper.
                handler.removeCallbacks(run);
            }
            // The reference is cleared only if the referent was still reachable; the handler is
            // dropped in either case.
            taskRef.reference = null;
        }
        this.handler = null;
    }

    @Override
    public final boolean isActive() {
        Reference ref = taskRef.reference;
        Runnable run = (Runnable) (ref != null ? ref.get() : null);
        return run != null && handler != null;
    }

    @Override
    public final void run() {
        Reference ref = taskRef.reference;
        Runnable run = (Runnable) (ref != null ? ref.get() : null);
        // A collected referent makes this a no-op; if the work throws, the two fields below are
        // left as they are.
        if (run != null) run.run();
        taskRef.reference = null;
        this.handler = null;
    }
}
