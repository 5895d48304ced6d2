/*
 * Keeps one request controller for interstitial ads, one for rewarded ads and one per banner size,
 * and hands most state-changing calls to TaskScheduler as InitializerTask objects tagged with a
 * numeric code. The constructor builds controllers with empty floors and posts the first task.
 * applyRemoteConfig copies server settings into the shared SdkServices state and then calls
 * completeInit. completeInit raises adapter ECPMs to the remote floors, rebuilds every controller
 * with those floors and sets initialized. enabledTypes is a bit mask that the support checks and
 * show paths read before doing anything.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.util.Log
import app.ads.core.AdEvent
import app.ads.core.AdListener
import app.ads.core.AdManager
import app.ads.core.AdEventCallback
import app.ads.core.AdEventListener2
import app.ads.core.AdSize
import app.ads.core.AdType
import app.ads.core.LastPageAd
import app.ads.core.sdk.AdsConfig
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.ErrorReporter
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.content.AdContentHelper
import com.velvovik.internal.content.InterstitialContent
import com.velvovik.internal.mediation.AdRequestController
import com.velvovik.internal.services.MediationAdapters
import com.velvovik.internal.services.SdkServices
import com.velvovik.internal.services.StorageUtils
import com.velvovik.sdk.base.CallbackList
import com.velvovik.sdk.base.TaskScheduler
import org.json.JSONException
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlin.math.max

internal class InitializerImpl @Throws(JSONException::class) constructor(builder: MediationManagerBuilder) :
    AdManager {

    /**
     * Bit mask of enabled ad kinds. The checks below test raw bit 2 together with the interstitial
     * controller and raw bit 4 together with the rewarded controller.
     */
    @JvmField
    var enabledTypes = AdType.Banner.flagValue or AdType.Interstitial.flagValue or AdType.Rewarded.flagValue

    /**
     * Starts as default settings; applyRemoteConfig replaces it, or merges into it in test mode.
     * getCountry reads its countryCode.
     */
    @JvmField
    var remoteConfig = RemoteSettings()

    @JvmField
    var interstitialManager: AdRequestController

    @JvmField
    var rewardedManager: AdRequestController

    @JvmField
    var lastPageAd: LastPageAd? = null

    /**
     * Banner controllers keyed by size. completeInit swaps in a rebuilt map instead of editing
     * this one in place.
     */
    @JvmField
    var managers = HashMap<AdSize, AdRequestController>()

    /**
     * Last error message passed to applyRemoteConfig, where a repeated non-null message is
     * ignored. It is also copied into every AdEvent from createRequestInfo.
     */
    @JvmField
    var connectionStatus: String? = null

    /** Used by the show calls that pass no listener. */
    @JvmField
    var listener: AdListener? = null

    /**
     * Holds the builder's listener. Task 15 is scheduled only while first() returns a non-null
     * entry.
     */
    @JvmField
    val initCallbacks = CallbackList<AdEventCallback>()

    @JvmField
    val loadCallbacks = CallbackList<AdEventListener2>()

    @JvmField
    val sourceId: String = builder.casId

    /**
     * Set true only by completeInit, after early adapters start. Volatile makes the write visible
     * to readers on other threads.
     */
    @Volatile
    @JvmField
    var initialized = false

    init {
        // An empty floor array lets the controllers exist before any remote config arrives;
        // completeInit replaces them through copyWithFloors.
        val floors = FloatArray(0)
        interstitialManager =
            AdRequestController(AdType.Interstitial, remoteConfig, floors, null)
        rewardedManager = AdRequestController(AdType.Rewarded, remoteConfig, floors, null)
        builder.listener?.let { initCallbacks.add(it) }
        interstitialManager.manager = this
        rewardedManager.manager = this
        SdkServices.registerManager(this)
        // Posted last, so the init task sees both controllers, their back-references and the
        // builder listener already in place.
        TaskScheduler.post(InitializerTask(this, 1, builder))
    }

    override fun isLoading(): Boolean {
        // Delay example: a delay of 0 passes this check, while 1500 fails it.
        return (enabledTypes and 2) == 2
                && AdContentHelper.getDelay() < 1
                && interstitialManager.canRequest(this)
    }

    override fun isReady(): Boolean {
        // Without a rewarded fill, the interstitial controller can still satisfy this check, but
        // only when caching is enabled.
        return (enabledTypes and 4) == 4
                && (rewardedManager.canRequest(this)
                || AdsConfig.settings.isCacheEnabled && interstitialManager.canRequest(this))
    }

    override fun load() {
        TaskScheduler.post(InitializerTask(this, 3))
    }

    override fun getState(): CallbackList<AdEventListener2> {
        return loadCallbacks
    }

    override fun setListener(listener: AdListener) {
        TaskScheduler.post(InitializerTask(this, 16, listener))
    }

    override fun show(activity: Activity, listener: AdListener?) =
        showAd(0, activity, listener ?: this.listener)

    override fun showWithCallback(activity: Activity, listener: AdListener?) {
        // The 1002 error goes only to the listener passed in, not to the stored one.
        if ((enabledTypes and 4) == 4) {
            val content = InterstitialContent(rewardedManager, listener ?: this.listener)
            TaskScheduler.post(InitializerTask(this, 4, content, activity))
        } else {
            listener?.onAdError(AgentUtils.getErrorMessage(1002))
        }
    }

    override fun resume() {
        TaskScheduler.post(InitializerTask(this, 17))
    }

    override fun pause() {
        TaskScheduler.post(InitializerTask(this, 2))
    }

    override fun destroy() {
        TaskScheduler.post(InitializerTask(this, 18))
    }

    /**
     * Every bit of the type's flagValue must be set; one missing bit gives false.
     */
    override fun isSupported(type: AdType) = (enabledTypes and type.flagValue) == type.flagValue

    override fun setEnabled(type: AdType, flag: Boolean) {
        if (SdkServices.debugMode)
            Log.v("CAS.AI", "Set enabled processing by user of type $type to $flag")
        // enabledTypes is not changed here; the type and flag travel inside task 7.
        TaskScheduler.post(InitializerTask(this, 7, type, flag))
    }

    override fun getNetworkName() = sourceId

    fun getCountry() = remoteConfig.countryCode

    fun setLastPageAd(ad: LastPageAd?) {
        // A non-null ad with an empty URL is rejected and clears the field; passing null also
        // clears it.
        lastPageAd = if (ad != null && ad.url.isEmpty()) {
            Log.e(
                "CAS.AI",
                "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content."
            )
            null
        } else ad
    }

    fun applyRemoteConfig(remote: RemoteSettings?, errorMessage: String?) {
        // A repeated non-null error returns before touching any state; a null message always goes
        // on.
        if (errorMessage != null && errorMessage == connectionStatus) return
        connectionStatus = errorMessage
        if (remote != null) {
            if (SdkServices.debugMode)
                Log.println(Log.DEBUG, "CAS.AI", "Initialization: apply new remote configuration")
            if (SdkServices.isTestMode()) remoteConfig.mergeFrom(remote)
            else remoteConfig = remote
        } else if (errorMessage == "Connection failed") {
            if (initCallbacks.first() !== null)
                TaskScheduler.schedule(0, InitializerTask(this, 15))
            return
        }
        val config = remoteConfig

        val timeout = config.timeout
        // A zero or negative timeout keeps the existing SdkServices.remoteTimeout.
        if (timeout > 0) {
            SdkServices.remoteTimeout = timeout
        }

        val serviceSettings = SdkServices.serviceSettings
        config.endpoint?.let {
            if (it.contains(':')) serviceSettings.url = it
            else serviceSettings.apiHost = it
        }
        // An explicit ISO3 code wins. Otherwise a two-letter code is converted through Locale, for
        // example "DE" gives "DEU". A failed conversion stores null, and an empty code leaves the
        // value untouched.
        config.countryIso3?.let {
            serviceSettings.countryIso3 = it
        } ?: config.countryCode?.let {
            if (it.isNotEmpty()) {
                val isoCode = try {
                    Locale("en", it).isO3Country
                } catch (t: Throwable) {
                    ErrorReporter.logError(t, "Convert Country ISO code 2 to 3: ", "CAS.AI", t)
                    null
                }
                serviceSettings.countryIso3 = isoCode
            }
        }
        config.appId?.let {
            serviceSettings.appId = it
        }
        config.packageName?.let {
            serviceSettings.packageName = it
        }
        config.category?.let {
            serviceSettings.category = it
        }
        // This and the next two sets are only added to, never cleared, so network names pile up
        // across repeated calls.
        config.enabledNetworks?.let {
            var enabled = serviceSettings.enabledNetworks
            if (enabled == null) {
                enabled = HashSet()
                serviceSettings.enabledNetworks = enabled
            }
            enabled.addAll(it)
        }
        config.blockedNetworks?.let {
            var blocked = serviceSettings.blockedNetworks
            if (blocked == null) {
                blocked = HashSet()
                serviceSettings.blockedNetworks = blocked
            }
            blocked.addAll(it)
        }
        config.trackedNetworks?.let {
            var tracked = serviceSettings.trackedNetworks
            if (tracked == null) {
                tracked = HashSet()
                serviceSettings.trackedNetworks = tracked
            }
            tracked.addAll(it)
        }
        // Defaults apply only when neither the server nor earlier settings supplied a host or url.
        if (serviceSettings.apiHost == null && serviceSettings.url == null) {
            serviceSettings.applyDefaults()
        }
        (AdsConfig.settings as AdsSettings).saveRemoteSettings(config)

        val adSettings = SdkServices.adSettings
        // Only mode 4 is replaced by the server's adMode; test mode then sets bit 8 on the result.
        if (adSettings.mode == 4) {
            adSettings.mode = config.adMode
            if (SdkServices.isTestMode()) adSettings.mode = adSettings.mode or 8
        }

        config.revenuePercent.let {
            // Example: revenuePercent 30 gives ecpmFactor 0.7; values outside 0..100 leave the
            // factor unchanged.
            if (it in 0..100) adSettings.ecpmFactor = 1f - (it / 100f)
        }

        config.metaId?.let {
            adSettings.appMeta?.metaId = it
        }
        adSettings.refresh()

        val privacy = SdkServices.privacyStore
        config.privacyPolicy?.let {
            if (SdkServices.debugMode)
                Log.d("CAS.AI", "Server apply privacy policy: $it")
            privacy.policyText = it
        }
        val privacyFlags = config.privacyFlags
        // Bit 1 means the server decides GDPR, and bit 2 picks state 1 over state 2. Flags 3 give
        // 1, and flags 1 give 2. A state the user already set is never overwritten. Bits 4 and 8
        // do the same for CCPA.
        if (privacy.gdprState == 0 && (privacyFlags and 1) == 1)
            privacy.gdprState = if ((privacyFlags and 2) == 2) 1 else 2
        if (privacy.ccpaState == 0 && (privacyFlags and 4) == 4)
            privacy.ccpaState = if ((privacyFlags and 8) == 8) 1 else 2

        SdkServices.analytics.eventMask = config.eventMask
        SdkServices.remoteStore.save(config)
        completeInit()
    }

    fun completeInit() {
        // When this returns true, nothing below runs now; task 19 is handed off instead.
        if (SdkServices.deferDuringConsentFlow(InitializerTask(this, 19))) return
        if (SdkServices.isTestMode()) {
            val version = AdsConfig.getSdkVersion()
            Log.println(
                Log.ERROR, "CAS.AI",
                "Initialization [$version] complete in TEST AD MODE for enabled placements: ${enabledTypes.toString(2)}" +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\nMake sure you replace these test ad mode to FALSE before publishing your app.\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            val version = AdsConfig.getSdkVersion()
            Log.println(
                Log.DEBUG, "CAS.AI",
                "Initialization [$version] complete with id: $sourceId for enabled placements: ${
                    enabledTypes.toString(
                        2
                    )
                } in ${remoteConfig.countryCode}"
            )
        }
        val remote = remoteConfig
        remote.completed = true

        // i counts every placement, including those without an adapter, so id stays aligned with
        // the floor arrays.
        var i = 0
        val repository = SdkServices.adapters
        for (placement in remote.units) {
            val networkID = placement.networkId
            val id = i++

            // Raise the adapter's ECPM per ad type up to the remote floor of this placement
            repository.getAdapter(networkID)?.apply {
                // Types 0, 1 and 2 read the banner, interstitial and rewarded floors. ECPM is only
                // ever raised: a floor of 1.5 against a current 2.0 keeps 2.0.
                for (type in 0 until 3) {
                    val floors = when (type) {
                        0 -> remote.bannerFloors
                        1 -> remote.interstitialFloors
                        2 -> remote.rewardedFloors
                        else -> null
                    }
                    if (floors != null && id < floors.size) {
                        adTypeECPM[type] = max(floors[id], adTypeECPM[type])
                    }
                }
                MediationAdapters.applyConfig(placement, remote, this)
            }
        }

        // Early adapters start only after every placement's config and floors have been applied.
        for ((_, adapter) in repository.adapterMap) {
            if (adapter != null && adapter.isEarlyInit) {
                adapter.initialize()
            }
        }
        initialized = true

        // Each banner controller is rebuilt with banner floors. Flags are saved only when the map
        // is non-empty, since an empty map leaves newFlags at 0.
        val newManagers = HashMap<AdSize, AdRequestController>(managers.size)
        var newFlags = 0
        for ((key, manager) in managers) {
            newFlags = newFlags or ErrorReporter.flagFor(key)
            newManagers.put(key, manager.copyWithFloors(remoteConfig, remoteConfig.bannerFloors))
        }
        managers = newManagers
        if (newFlags != 0)
            StorageUtils.saveFlags(StorageUtils.getPrefs(SdkServices.contextService.appContext), newFlags)

        // These reassignments replace the controllers created with empty floors in init.
        interstitialManager =
            interstitialManager.copyWithFloors(remoteConfig, remoteConfig.interstitialFloors)
        rewardedManager = rewardedManager.copyWithFloors(remoteConfig, remoteConfig.rewardedFloors)

        for (p in remoteConfig.units) {
            p.clearCache()
        }

        // Same wake-up as the connection-failure path, but only after initialization has finished.
        if (initCallbacks.first() !== null) {
            TaskScheduler.schedule(0, InitializerTask(this, 15))
        }
    }

    fun showAd(redirects: Int, activity: Activity, listener: AdListener?) {
        if ((enabledTypes and 2) == 2) {
            val adDelayMillis = AdContentHelper.getDelay()
            // The log uses integer division, so 4500 ms prints "4 seconds".
            if (adDelayMillis > 0) {
                if (SdkServices.debugMode)
                    Log.d("CAS.AI", "Interstitial ad will be available in ${adDelayMillis / 1000} seconds")
                listener?.onAdError(AgentUtils.getErrorMessage(2001))
                return
            }
            val content = InterstitialContent(interstitialManager, listener)
            // Carries the redirect count into the content; show always passes 0.
            content.redirects = redirects

            TaskScheduler.post(InitializerTask(this, 4, content, activity))
        } else {
            listener?.onAdError(AgentUtils.getErrorMessage(1002))
        }
    }

    fun createRequestInfo(): AdEvent {
        val status = connectionStatus
        val country = remoteConfig.countryCode

        val privacy = SdkServices.privacyStore
        // A user counts as restricted only when GDPR state is not 1, the remote mode is 3 and a
        // CCPA signal exists.
        val isRestrictedUser = privacy.gdprState != 1
                && SdkServices.remoteStore.mode == 3
                && (privacy.policyText == "ccpa" || privacy.hasCcpaRestriction())

        return AdEvent(status, this, country, isRestrictedUser)
    }
}
