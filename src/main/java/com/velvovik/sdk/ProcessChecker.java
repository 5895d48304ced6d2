package com.velvovik.sdk;

import android.app.Application;

/**
 * Tells the app's main process from the others a service may start.
 */
public final class ProcessChecker {
    private ProcessChecker() {
    }

    /**
     * True when the process name is the package name, or when it cannot be read.
     */
    public static boolean isMainProcess(Application application) {
        // A null name counts as the main process, so main-process work is not skipped.
        String process = Application.getProcessName();
        return process == null || process.equals(application.getPackageName());
    }
}
