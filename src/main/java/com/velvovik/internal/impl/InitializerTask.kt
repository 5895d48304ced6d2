/*
 * Runs one queued action of an InitializerImpl, chosen by the action code, and casts arg and extra
 * to what that code expects. Initialization fills SdkServices from the builder, then reads the
 * remote configuration on a background task and applies the result back through
 * TaskScheduler.post. Pause, resume and destroy act together on the interstitial controller, the
 * rewarded controller and every banner controller in manager.managers, which holds one controller
 * per banner size. Destroy removes the manager from SdkServices.managers, and that removal also
 * ends the remote configuration retry loop.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.util.Log
import app.ads.core.AdListener
import app.ads.core.AdStatusCode
import app.ads.core.AdType
import app.ads.core.sdk.AdsConfig
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.content.InterstitialContent
import com.velvovik.internal.mediation.AdRequestController
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.TaskScheduler
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.min

/**
 * One action of a manager, run on the main thread. Codes: 1 init, 2 pause, 3 load, 4 show,
 * 7 enable a format, 11 banner request, 15 init event, 16 set listener, 17 resume, 18 destroy,
 * 19 complete init.
 */
internal class InitializerTask(
    private val manager: InitializerImpl,
    private val action: Int,
    private val arg: Any? = null,
    private val extra: Any? = null
) : Runnable {

    override fun run() {
        when (action) {
            1 -> initialize(arg as MediationManagerBuilder)
            // Pause only cancels and clears each controller's retry timer; nothing else about the
            // controller changes.
            2 -> for (controller in controllers()) {
                controller.retryTimer?.cancel()
                controller.retryTimer = null
            }
            3 -> {
                // Load covers the interstitial and rewarded formats only; banners are requested
                // per view through action 11.
                manager.interstitialManager.performRequest()
                manager.rewardedManager.performRequest()
            }
            4 -> (arg as InterstitialContent).showAd(extra as Activity)
            7 -> {
                val type = arg as AdType
                // Enabling sets the format's bit and disabling clears only that bit, e.g. types
                // 0b011 with flag 0b010 disabled become 0b001.
                if (extra as Boolean) manager.enabledTypes = manager.enabledTypes or type.flagValue
                else manager.enabledTypes = manager.enabledTypes and type.flagValue.inv()
            }
            11 -> loadBanner(arg as BannerAdView)
            15 -> {
                val event = manager.createRequestInfo()
                // The first node is taken before the list is cleared, and the walk then follows
                // the node links rather than the list.
                var node = manager.initCallbacks.first()
                manager.initCallbacks.clear()
                while (node != null) {
                    node.value().onEvent(event)
                    node = node.next()
                }
            }
            16 -> manager.listener = arg as AdListener
            // Resume re-requests only for controllers whose state is 2; controllers in any other
            // state are left alone.
            17 -> for (controller in controllers()) {
                if (controller.state == 2) controller.requestAgain()
            }
            18 -> {
                // Removing the sourceId from SdkServices.managers makes the containsKey check in
                // readRemoteConfig fail, so no further configuration retry is scheduled.
                for (controller in controllers()) controller.reset()
                manager.managers.clear()
                SdkServices.managers.remove(manager.sourceId)
                // The global manager is cleared only when it is this one, so destroying another
                // manager leaves the current one in place.
                if (AdsConfig.manager === manager) AdsConfig.manager = null
            }
            19 -> manager.completeInit()
        }
    }

    /**
     * Interstitial and rewarded come first, then the banner controllers in the map's own order.
     */
    private fun controllers() =
        listOf(manager.interstitialManager, manager.rewardedManager) + manager.managers.values

    private fun initialize(builder: MediationManagerBuilder) {
        SdkServices.INSTANCE.attachContext(builder.contextService)
        SdkServices.setTestMode(builder.testMode)
        SdkServices.userId = builder.userId
        // Keys and values are stored as their toString forms, so non-string extras are kept as
        // text.
        for ((key, value) in builder.extras) SdkServices.metaData[key.toString()] = value.toString()
        // A null flow keeps the consent flow that is already set.
        builder.flow?.let { SdkServices.consentFlow.flow = it }
        val settings = SdkServices.serviceSettings
        // Defaults are applied only when neither an API host nor a URL is configured.
        if (settings.apiHost == null && settings.url == null) settings.applyDefaults()
        readRemoteConfig(0)
    }

    /**
     * Reads the remote configuration from the address the settings hold; after a failed read it
     * reads again, each wait 2 s longer (up to 1 min), until one succeeds or the manager is
     * destroyed.
     */
    private fun readRemoteConfig(attempt: Int) {
        // The address is computed here, before the background task starts.
        val address = SdkServices.serviceSettings.getConfigUrl(manager.sourceId)
        TaskScheduler.postAsync {
            val remote = try {
                // A connection error, a non-200 response or invalid JSON all end up as a null
                // remote.
                RemoteSettings.fromJson(JSONObject(fetch(address)))
            } catch (e: Throwable) {
                if (SdkServices.debugMode) Log.d("CAS.AI", "Remote configuration from $address failed: $e")
                null
            }
            TaskScheduler.post {
                // On failure the consent flow is configured from the manager's current remote
                // configuration.
                SdkServices.consentFlow.configure(remote ?: manager.remoteConfig)
                manager.applyRemoteConfig(remote, if (remote == null) "Connection failed" else null)
                // The wait is min(attempt + 1, 30) × 2000 ms: attempt 0 waits 2000 ms, attempt 4
                // waits 10000 ms, and attempt 29 and later wait 60000 ms.
                if (remote == null && SdkServices.managers.containsKey(manager.sourceId))
                    TaskScheduler.schedule(min(attempt + 1, 30) * 2000) { readRemoteConfig(attempt + 1) }
            }
        }
    }

    private fun fetch(address: String): String {
        val connection = URL(address).openConnection()
        // Connecting and reading each time out after 10 s, and the failure reaches the catch in
        // readRemoteConfig.
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        try {
            // Only HTTP connections have their status checked; other URL schemes are read
            // directly.
            if (connection is HttpURLConnection && connection.responseCode != 200)
                throw IllegalStateException("Response code " + connection.responseCode)
            return connection.getInputStream().bufferedReader().use { it.readText() }
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }

    /**
     * Hands the view a ready banner agent of its size, or requests one; the view hears of it
     * through the controller's request listener.
     */
    private fun loadBanner(view: BannerAdView) {
        // An unsupported banner format fails the view with code 1002, and no controller is
        // created.
        if (!manager.isSupported(AdType.Banner)) {
            view.onLoadFailed(AdStatusCode(1002))
            return
        }
        // Views of the same size share one controller, which is created on first use with the
        // remote banner floors.
        var controller = manager.managers[view.size]
        val created = controller == null
        if (controller == null) {
            controller = AdRequestController(AdType.Banner, manager.remoteConfig, manager.remoteConfig.bannerFloors, view.size)
            controller.manager = manager
            manager.managers[view.size] = controller
        }
        // The view is held weakly, and the latest view of this size replaces any earlier one as
        // the listener.
        controller.listenerHolder.reference = WeakReference(view)
        val agent = controller.getPresentAgent()
        // A newly created controller always requests, whatever state it starts in.
        if (agent == null) {
            // State 0 means a request is running; its result reaches the view.
            if (created || controller.state != 0) controller.performRequest()
            return
        }
        try {
            // An exception thrown by the view is reported back to it as a failure, using its
            // message or else its toString.
            view.onAgentLoaded(agent, controller)
        } catch (e: Throwable) {
            view.onLoadFailed(AdStatusCode(e.message ?: e.toString()))
        }
    }
}
