package com.velvovik.internal;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ads.core.AdSettings;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.MediationAgent;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Helpers shared by agents and content: status messages, class lookup and view cleanup.
 */
public final class AgentUtils {
    /**
     * CODES and MESSAGES are parallel arrays. The message at index i belongs to the code at index
     * i, so both arrays must keep the same order and length.
     */
    private static final int[] CODES = {0, 2, 3, 6, 1001, 1002, 2001, 2002, 2003};
    private static final String[] MESSAGES = {"Internal error", "No internet connection", "No Fill",
            "Invalid configuration", "Ad not ready", "Manager is disabled", "Interval not yet passed",
            "Ad already displayed", "App paused"};

    private AgentUtils() {
    }

    /**
     * The message for a status or error code; an unknown code gives its number.
     */
    public static String getErrorMessage(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) return MESSAGES[i];
        }
        // For example, code 42 gives "Code 42", which parseStatusCode reads back as 42.
        return "Code " + code;
    }

    /**
     * The inverse of getErrorMessage; an unknown message is the internal error 0.
     */
    public static int parseStatusCode(String message) {
        for (int i = 0; i < MESSAGES.length; i++) {
            // equals is false for a null message, so null ends at 0.
            if (MESSAGES[i].equals(message)) return CODES[i];
        }
        // This reads back the "Code N" form; a malformed number falls through to 0.
        if (message != null && message.startsWith("Code ")) {
            try {
                return Integer.parseInt(message.substring(5));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * A failed agent status is 30 plus its error code.
     */
    public static int toErrorCode(int status) {
        // For example, status 33 gives error code 3, "No Fill".
        return status - 30;
    }

    public static Class<?> findClass(String name) {
        try {
            // Any Throwable, including linkage errors, gives null instead of propagating.
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Runs and removes every pending action; a failing action does not stop the others.
     */
    public static void runPending(Collection<Runnable> actions) {
        ArrayList<Runnable> copy;
        // The actions are copied and cleared under the collection's lock. Actions added meanwhile
        // wait for the next call, and the actions run outside the lock.
        synchronized (actions) {
            copy = new ArrayList<>(actions);
            actions.clear();
        }
        for (Runnable action : copy) {
            try {
                action.run();
            } catch (Throwable e) {
                ErrorReporter.logError(e, "Pending action: ", "CAS.AI", e);
            }
        }
    }

    public static void detachFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void destroyAgent(AdAgentBase agent) {
        if (agent == null) return;
        try {
            agent.dispose();
        } catch (Throwable e) {
            ErrorReporter.logError(e, "Destroy agent: ", "CAS.AI", e);
        }
    }

    public static void notifyFailed(MediationAgent agent) {
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Agent failed: " + agent.getNetworkName());
        }
    }

    /**
     * The wait between automatic load attempts in ms: the remote timeout when set, else 10 s.
     */
    public static int getLoadInterval(AdSettings settings) {
        int timeout = SdkServices.remoteTimeout;
        // For example, a remote timeout of 5 gives 5000 ms; zero or a negative value gives 10000.
        return timeout > 0 ? timeout * 1000 : 10000;
    }

    public static void clearHolder(ReferenceHolder holder) {
        if (holder == null) return;
        // The referent is cleared too, so every other holder of the same Reference also sees null.
        if (holder.reference != null) holder.reference.clear();
        holder.reference = null;
    }
}
