package com.velvovik.sdk.base;

import android.os.Handler;

/**
 * A scheduled task that can be cancelled; an active task is scheduled again by CallHandler.
 */
public interface CancelableTaskApi extends Runnable {
    void setHandler(Handler handler);

    /**
     * A cancelled task is no longer active and is not scheduled again.
     */
    void cancel();

    boolean isActive();
}
