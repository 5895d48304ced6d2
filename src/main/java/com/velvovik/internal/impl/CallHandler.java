/*
 * Runs Runnables on a Looper's thread. Tasks with a delay of 50 ms or more travel as a Message
 * whose arg1 carries that delay. dispatchMessage hands each callback to runAction, which runs it
 * and, if it is a CancelableTaskApi that is still active, schedules it again with the same delay.
 * Such a task therefore repeats until it is cancelled or becomes inactive, while shorter delays
 * never repeat.
 */
package com.velvovik.internal.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.sdk.base.CancelableTaskApi;

import kotlin.jvm.internal.Intrinsics;

public final class CallHandler extends Handler {

    public CallHandler(Looper looper) {
        super(looper);
    }

    public final void runAction(int delay, Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        try {
            action.run();
            // For example, a task scheduled with 1000 ms reruns every 1000 ms while isActive stays
            // true.
            if (delay >= 50 && action instanceof CancelableTaskApi
                    && ((CancelableTaskApi) action).isActive()) {
                scheduleAction(delay, action);
            }
        } catch (Throwable e) {
            // Errors are rethrown only when SdkServices asks for it; otherwise they are logged,
            // and a failing log call is swallowed too. A task that throws is not rescheduled.
            if (SdkServices.shouldRethrow()) throw e;
            try {
                Log.e("CAS.AI", "CallHandler: " + e.getClass().getName(), e);
            } catch (Throwable ignored) {
            }
        }
    }

    public final CancelableTaskApi scheduleAction(int delay, Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (delay < 50) {
            // A delay of zero or less on the handler's own thread runs at once instead of being
            // queued, and delays of 1 to 49 ms are posted with no delay. Neither path returns a
            // task handle.
            if (delay < 1 && Intrinsics.areEqual(getLooper(), Looper.myLooper())) {
                runAction(0, action);
            } else {
                post(action);
            }
            return null;
        }
        Message message = Message.obtain(this, action);
        CancelableTaskApi task;
        if (action instanceof CancelableTaskApi) {
            task = (CancelableTaskApi) action;
            // A cancelable action becomes its own handle and is bound to this handler. A plain
            // Runnable is wrapped instead, and the wrapper cancels by removing messages whose
            // callback is the original action.
            task.setHandler(this);
        } else {
            task = new CancelableTask(action, this);
        }
        // dispatchMessage reads arg1 back so that runAction can reschedule with the same delay.
        message.arg1 = delay;

        try {
            // Returns null when the queue rejects the message, for example after its looper has
            // quit.
            if (sendMessageAtTime(message, SystemClock.uptimeMillis() + delay)) {
                return task;
            } else {
                Log.e("CAS.AI", "CallHandler send job failed. See warnings for information");
            }
        } catch (IllegalStateException e) {
            Log.e("CAS.AI", "CallHandler send job failed: " + e.getClass().getName(), e);
        }
        return null;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Runnable callback = msg.getCallback();
        if (callback != null) {
            runAction(msg.arg1, callback);
        }
    }
}
