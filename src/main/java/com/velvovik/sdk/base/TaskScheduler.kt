package com.velvovik.sdk.base

import android.os.HandlerThread
import android.os.Looper
import com.velvovik.internal.impl.CallHandler

/**
 * Runs the SDK's work on the main looper, delayed work through cancelable messages, and
 * background work on one worker thread.
 */
object TaskScheduler {
    /**
     * Created on first use.
     */
    private val main by lazy { CallHandler(Looper.getMainLooper()) }
    private val worker by lazy {
        // Started on first postAsync and never quit. One thread means background tasks run in the
        // order they are posted.
        val thread = HandlerThread("ads-worker")
        thread.start()
        CallHandler(thread.looper)
    }

    /** Posts to the main looper. */
    @JvmStatic
    fun post(action: Runnable) {
        // A delay of 1 instead of 0 always posts, even on the main thread, where 0 runs at once.
        main.scheduleAction(1, action)
    }

    /** Runs at once when called on the main thread, else posts to it. */
    @JvmStatic
    fun postOnMain(action: Runnable) {
        main.scheduleAction(0, action)
    }

    /** Posts after the delay in ms; the handle is null under 50 ms. */
    @JvmStatic
    fun schedule(delayMillis: Int, action: Runnable): CancelableTaskApi? {
        // Under 50 ms no handle is returned, so such a task cannot be cancelled.
        return main.scheduleAction(delayMillis, action)
    }

    @JvmStatic
    fun postAsync(action: Runnable) {
        worker.scheduleAction(1, action)
    }
}
