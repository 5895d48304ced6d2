/*
 * Dispatches a one-byte action code to a MediationAgent. run() picks the agent or AdContent
 * callback for the code. call() acts only on code 22: it detaches arg and returns true, and
 * otherwise returns false. Any exception thrown inside run() is logged through the agent instead
 * of propagating.
 */
package com.velvovik.mediation

import com.velvovik.internal.content.AdContent
import java.util.concurrent.Callable

/**
 * Runs one action code against a mediation agent as a Runnable; detach also runs as a Callable.
 */
internal class ActionTask(
    val mediation: MediationAgent,
    val action: Byte,
    val arg: Any? = null,
    val extra: Any? = null
) : Runnable, Callable<Any> {

    override fun call(): Any {
        var result = false
        if (action.toInt() == 22 && arg != null) {
            mediation.detachTarget(arg)
            result = true
        }
        return result
    }

    override fun run() {
        val intAction = action.toInt()
        try {
            when {
                intAction == 0 -> mediation.onLoaded()
                // arg must be an AdContent for codes 4 and 12. A wrong type throws
                // ClassCastException, which the outer catch logs.
                intAction == 4 -> (arg as AdContent).onAdClosed(mediation)
                intAction == 11 -> try {
                    mediation.onCleanup()
                } catch (ex: Throwable) {
                    // A cleanup failure is reported to the agent as a load failure carrying the
                    // exception text.
                    mediation.onAdFailedToLoad(ex.toString(), 0, 360000)
                }
                intAction == 12 -> (arg as AdContent).onShowFailed(mediation, extra as Throwable)
                intAction == 22 -> call()
            }
        } catch (e: Throwable) {
            mediation.logError("Action $intAction exception: $e")
        }
    }
}
