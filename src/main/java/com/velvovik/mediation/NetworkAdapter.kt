/*
 * Base class for an ad-network adapter that tracks its initialization as a numeric state and
 * passes the outcome to waiting WrapperListeners. initialize() verifies the adapter, queues the
 * listener and calls startInitialize(), which runs the subclass's initMain(). The subclass reports
 * back through onInitialized(), which posts onInitializeFinished() to the scheduler. Failures land
 * in 52 and are reset to 1 after 30 seconds, and a run still unfinished after 15 seconds becomes
 * 40. A network in the shared locked list waits in 71 until unlockInitializeNetwork() restarts it.
 * Subclasses also supply per-format agents, bidding units and version checks.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.velvovik.internal.ErrorReporter
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.mediation.RemoteFieldRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler
import org.json.JSONException
import app.ads.core.AdSize
import app.ads.core.AdSettings
import app.ads.core.AdManager
import app.ads.core.sdk.AdsConfig
import kotlin.reflect.KClass

abstract class NetworkAdapter(
    val net: String
) {

    var appID = ""

    open val isEarlyInit: Boolean
        get() = false

    open val isWaterfallAllowedWithBidding: Boolean
        get() = false

    // 0 ready, 1 not initialized, 2 initializing, 40 timed out, 52 failed, 71 delayed by a locked network
    internal var state: Int = 1

    /**
     * Holds the reason for the last failure or delay. It is cleared on success, on entering state
     * 2 and when a failure is restored.
     */
    internal var errorMessage: String? = null

    /**
     * Listeners waiting on the current run. The list is created lazily and skips duplicates. It is
     * dropped only on success or when initMain() throws, so listeners of a failed or timed-out run
     * hear again on the next attempt.
     */
    private var initCallbacks: MutableList<WrapperListener>? = null

    internal val adTypeECPM = FloatArray(3)

    /**
     * Hands this adapter to every waiting listener without clearing the list; each caller decides
     * whether to drop it.
     */
    private fun notifyInitCallbacks() {
        if (initCallbacks != null) {
            for (callback in initCallbacks!!) {
                callback.setWrapper(this)
            }
        }
    }

    /**
     * Scheduled 30 seconds after a failure. Only an adapter still in 52 returns to 1, so the next
     * initialize() may try again; any other state is left alone.
     */
    private fun resetFailedState() {
        if (state == 52) {
            state = 1
            errorMessage = null
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Restored")
            }
        }
    }

    /**
     * A null error marks success. isInitialized() is then checked in every case, so a non-null
     * error, or an override that still returns false, ends in 52 with a 30-second restore.
     */
    private fun onInitializeFinished(error: String?) {
        if (error == null) {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Successes")
            }
            state = 0
            errorMessage = null
        }

        // Fail safe
        if (!isInitialized()) {
            val faultMessage = error ?: "Adapter logic error. Override isInitialized is wrong!"
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] $faultMessage")
            state = 52
            errorMessage = faultMessage
            TaskScheduler.schedule(30000, Runnable(this::resetFailedState))
        }

        notifyInitCallbacks()

        if (error == null) {
            initCallbacks = null
        }
    }

    /**
     * Always hops to the UI thread; delayMillis is the post delay, 10 by default.
     */
    fun onInitialized(error: String? = null, delayMillis: Int = 10) {
        // Because onInitializeFinished runs later, a subclass may call this from inside
        // initMain(). startInitialize() then still sees state 2 and schedules its timeout check,
        // which later finds state 0 and does nothing.
        TaskScheduler.schedule(delayMillis, Runnable {
            onInitializeFinished(error)
        })
    }

    /**
     * Subclasses may override this. onInitializeFinished, initialize() and the timeout check trust
     * it over the raw state.
     */
    open fun isInitialized(): Boolean {
        return state == 0
    }

    /**
     * Lets a subclass mark itself ready without running initialization, but only from state 1; any
     * other state is kept.
     */
    protected fun skipInitialize() {
        if (state == 1) {
            state = 0
        }
    }

    abstract fun initMain()

    open fun initMainFromSecondProcess(context: Context) {
    }

    /**
     * Proceeds only from 2 (set by initialize() or kept for a retry) or 71 (a locked wait). Any
     * other state returns at once, so a late retry cannot restart a finished adapter.
     */
    private fun startInitialize() {
        val waiting = state
        if (waiting != 2 &&
            waiting != 71) return

        val lockedList = SdkServices.adapters.lockedNetworks
        // A locked network parks in 71 and notifies listeners with the delay message;
        // unlockInitializeNetwork() restarts it later.
        if (lockedList != null && lockedList.contains(net)) {
            if (SdkServices.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "Initialization [$net] Delayed init cause by locked another network"
                )
            }
            state = 71
            errorMessage = "Delayed init cause by locked another network"
            notifyInitCallbacks()
            return
        }

        state = 2
        errorMessage = null
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Begin")
        }
        try {
            initMain()

            // If initMain() did not finish synchronously, a check runs 15 seconds later. An
            // adapter still in 2 at that point becomes 40.
            if (!isInitialized() && state == 2) {
                TaskScheduler.schedule(
                    15000,
                    Runnable(this::checkInitializeTimeout)
                )
            }
        } catch (ignored: ActivityNotFoundException) {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed to wait Activity")
            }
            // initMain() needed an Activity. The retry is posted to the current Activity when
            // possible, or else runs after 2 seconds. State is not changed here, so it stays 2 and
            // startInitialize() accepts the retry.
            val retryTarget = Runnable(this::retryInitialize)
            val isPostSuccess = SdkServices.tryPostToActivity(retryTarget)
            if (!isPostSuccess) {
                TaskScheduler.schedule(2000, retryTarget)
            }
        } catch (e: Throwable) {
            state = 52
            // A missing SDK class yields the short message without a stack trace. Other errors are
            // logged with their trace and keep their message, which may be null.
            errorMessage = if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e("CAS.AI", "Initialization [$net] failed: ${e.javaClass.name}", e)
                e.message
            }
            notifyInitCallbacks()
            initCallbacks = null
        }
    }

    /**
     * Acts only if the adapter is still not ready and still in 2. Anything a subclass
     * onInitializeTimeout() throws is caught and logged.
     */
    private fun checkInitializeTimeout() {
        try {
            if (!isInitialized() && state == 2) {
                onInitializeTimeout()
            }
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Initialization [$net] timeout error: ${e.javaClass.name}", e)
        }
    }

    private fun retryInitialize() {
        startInitialize()
    }

    /**
     * The default gives up with 40 and notifies listeners without clearing them. No restore is
     * scheduled, so initialize() on a timed-out adapter only notifies its listener. A late
     * onInitialized() with no error can still move it to 0.
     */
    open fun onInitializeTimeout() {
        state = 40
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] canceled by time out")
        notifyInitCallbacks()
    }

    /**
     * A subclass reporting isInitialized() is set to 0. In state 2 the listener is only queued,
     * and in state 1 the adapter is verified, the listener queued and initialization started. In
     * 0, 40, 52 or 71 the listener is notified at once with the current state.
     */
    internal fun initialize(listener: WrapperListener? = null) {
        if (isInitialized()) {
            state = 0
            errorMessage = null
        }

        // This local copy shadows the property, so writes below must use this.state.
        val state = state
        if (state == 2) {
            if (listener != null) {
                val callbacks = initCallbacks
                if (callbacks == null) {
                    initCallbacks = mutableListOf(listener)
                } else if (!callbacks.contains(listener)) {
                    callbacks.add(listener)
                }
            }
            return
        }

        if (state == 1) {
            // A failed verification sets 52 and falls through to the immediate notification at the
            // end.
            if (validateBeforeInit()) {
                if (listener != null) {
                    val callbacks = initCallbacks
                    if (callbacks == null) initCallbacks = mutableListOf(listener)
                    else if (!callbacks.contains(listener)) callbacks.add(listener)
                }
                this.state = 2
                startInitialize()
                return
            }
        }

        // Notify without waiting.
        listener?.setWrapper(this)
    }

    @Throws(JSONException::class)
    open fun prepareSettings(info: NetworkInfo) {
    }

    /**
     * Any failure reading the metadata is reported and yields null, so callers need only a null
     * check.
     */
    fun getMetaData(key: String): String? {
        return try {
            SdkServices.metaData[key]
        } catch (e: Throwable) {
            ErrorReporter.logError(e, "Get CAS Metadata: ", "CAS.AI", e)
            null
        }
    }

    fun getRemoteField(
        network: Int,
        size: AdSize?,
        treatEmptyAsFailure: Boolean,
        urlEncode: Boolean
    ): String {
        // Always requests the "rtb" field from a new RemoteFieldRequest; the other arguments pass
        // through unchanged.
        return RemoteFieldRequest()
            .fetchField("rtb", network, size, treatEmptyAsFailure, urlEncode)
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        // Reads a static field by reflection. An unknown class or a null value gives an empty
        // string, while a missing field or denied access throws as declared.
        return AgentUtils.findClass(className)
            ?.getDeclaredField(constName)
            ?.get(null)?.toString() ?: ""
    }

    open fun getVerifyError(): String? {
        return null
    }

    open fun getIntegrationError(context: Context): String? {
        return null
    }

    /**
     * A non-empty getVerifyError() result, or the text of anything it throws, fails with state 52.
     * A null or empty result passes.
     */
    internal fun validateBeforeInit(): Boolean {
        var error: String? = null
        try {
            error = getVerifyError()
        } catch (e: Throwable) {
            error = e.toString()
        }
        if (error != null && error.isNotEmpty()) {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] " + "Verification failed: $error")
            state = 52
            errorMessage = error
            return false
        }
        return true
    }

    open fun supportBidding(): Int {
        return 1031
    }

    @Throws(JSONException::class)
    open fun initBidding(
        formatType: Int,
        info: NetworkInfo,
        size: AdSize?
    ): BiddingUnit? {
        return null
    }

    open fun connectToOwnMediation(unit: BiddingUnit) {
    }

    open val networkClass: KClass<out Any>
        get() = NetworkAdapter::class

    @Throws(JSONException::class)
    open fun initBanner(info: NetworkInfo, size: AdSize): ViewAdAgent {
        // The default throws NotImplementedError, as do initInterstitial and initRewarded, so a
        // subclass supporting a format must override its method.
        TODO()
    }

    @Throws(AdInitException::class, JSONException::class)
    open fun initInterstitial(info: NetworkInfo): MediationAgent {
        TODO()
    }

    @Throws(AdInitException::class, JSONException::class)
    open fun initRewarded(info: NetworkInfo): MediationAgent {
        TODO()
    }

    open fun initAppOpenAd(settings: String, manager: AdManager): AdPlayBridge? {
        return null
    }

    open fun migrateToMediation(network: String, formatType: Int, info: NetworkInfo) {
        // The default ignores its arguments and only re-applies the current privacy settings.
        onUserPrivacyChanged(privacySettings)
    }

    fun isAvoidAndroid8ANRAllowed(): Boolean {
        // Returns true unless bit 0 of the flags is set. For example, flags 2 gives true and flags
        // 3 gives false.
        return (SdkServices.flags and 1) != 1
    }

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {
    }

    open fun onDebugModeChanged(enabled: Boolean) {
    }

    open fun onMuteAdSoundsChanged(mute: Boolean) {
    }

    /**
     * These getters read the shared services on every access instead of keeping a copy.
     */
    val contextService: MediationContext
        get() = SdkServices.contextService

    val privacySettings: PrivacySettings
        get() = SdkServices.privacySettings

    val settings: AdSettings
        get() = AdsConfig.settings

    fun isDemoAdMode(): Boolean {
        return SdkServices.isTestMode()
    }

    val userID: String?
        get() = SdkServices.userId

    open fun getAdapterVersion(): String {
        return ""
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun getVersionAndVerify(): String

    abstract fun getRequiredVersion(): String

    /**
     * Marks a network whose initialization is delayed until it is unlocked.
     */
    fun lockInitializeNetwork(network: String) {
        // Duplicates are kept, and each unlock removes one entry, so a network locked twice stays
        // locked after one unlock.
        SdkServices.adapters.let {
            if (it.lockedNetworks == null) it.lockedNetworks = mutableListOf(network)
            else it.lockedNetworks!!.add(network)
        }
    }

    /**
     * Removes the lock and restarts the adapter registered under that name, which may differ from
     * this instance. The restart happens only if that adapter is waiting in 71.
     */
    fun unlockInitializeNetwork(network: String) {
        SdkServices.adapters.let { adapters ->
            adapters.lockedNetworks?.remove(network)
            adapters.adapterMap[network]?.let { adapter ->
                if (adapter.state == 71) {
                    adapter.startInitialize()
                }
            }
        }
    }

    fun log(message: String) {
        // Logs only in debug mode, whereas warning() below always logs.
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "In [$net] $message")
        }
    }

    fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "In [$net] $message")
    }

}
