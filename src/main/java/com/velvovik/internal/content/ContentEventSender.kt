/*
 * Forwards ad events to an optional AdListener on the main thread. postCallback stores an event
 * code and argument, then posts this object through TaskScheduler.postOnMain. run passes the
 * stored pair to dispatchCallback, which maps codes to listener methods and logs any exception.
 */
package com.velvovik.internal.content

import android.util.Log
import app.ads.core.AdInfo2
import app.ads.core.AdListener
import app.ads.core.RewardedAdListener
import com.velvovik.sdk.base.TaskScheduler

internal class ContentEventSender(private val callback: AdListener?) : Runnable {

    /**
     * -1 matches no branch, so a run before any postCallback calls nothing.
     */
    private var callbackType = -1
    private var argument: Any = Unit

    /**
     * The fields are read when run executes, not when posted, so a second postCallback before then
     * replaces the first pair. With a null callback nothing is posted.
     */
    fun postCallback(type: Int, obj: Any) {
        callbackType = type
        argument = obj
        if (callback != null) {
            TaskScheduler.postOnMain(this)
        }
    }

    override fun run() {
        callback?.let { dispatchCallback(it, callbackType, argument) }
    }

    companion object {
        private fun dispatchCallback(callback: AdListener, callbackType: Int, argument: Any) {
            // The recursive calls for codes 4 and 7 each have their own try, so if the first
            // listener method throws, the second is still invoked, and the log names the inner
            // code.
            try {
                // Type 4 sends the string event and then closed. Type 7 sends 5 and then 6. Type 6
                // reaches only callbacks that are also RewardedAdListener. Unknown types do nothing.
                when (callbackType) {
                    0 -> callback.onAdShown()
                    1 -> callback.onComplete()
                    2 -> callback.onClosed()
                    3 -> callback.onAdError(argument as String)
                    4 -> {
                        dispatchCallback(callback, 3, argument)
                        dispatchCallback(callback, 2, argument)
                    }
                    5 -> callback.onAdLoaded(argument as AdInfo2)
                    6 -> {
                        if (callback is RewardedAdListener) {
                            callback.onReward(argument as AdInfo2)
                        }
                    }
                    7 -> {
                        dispatchCallback(callback, 5, argument)
                        dispatchCallback(callback, 6, argument)
                    }
                }
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Callback: $callbackType: ${e::class.java.name}", e)
            }
        }
    }
}
