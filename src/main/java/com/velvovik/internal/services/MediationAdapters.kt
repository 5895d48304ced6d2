/*
 * Maps network names to adapter instances, loading each adapter class by reflection under the name
 * that adapterClassName builds. getAdapter creates each adapter once while holding the map's lock
 * and caches it. When the class is missing or construction fails, it caches an InvalidAdapter in
 * its place, so getAdapter never returns null. isInstalled only checks that the class exists; it
 * creates and caches nothing. setMuted and applyConfig pass state on to adapters.
 */
package com.velvovik.internal.services

import android.util.Log
import app.ads.core.NetworkUtils
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.impl.InvalidAdapter
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.NetworkInfo

/**
 * The adapter registry: finds `com.velvovik.adapters.<name>Adapter` by network name, creates it
 * once and keeps it; a missing or broken adapter is an InvalidAdapter.
 */
object MediationAdapters {
    @JvmStatic
    val adapterMap: MutableMap<String, NetworkAdapter?> = HashMap()

    /** Networks whose initialization waits until they are unlocked. */
    @JvmStatic
    var lockedNetworks: MutableList<String>? = null

    private fun adapterClassName(net: String) =
        "com.velvovik.adapters." + NetworkUtils.mapNetworkName(net) + "Adapter"

    @JvmStatic
    fun getAdapter(net: String): NetworkAdapter {
        synchronized(adapterMap) {
            // A cached InvalidAdapter is returned as well, so a failing class is not loaded again
            // on each call.
            adapterMap[net]?.let { return it }
            val adapter = try {
                Class.forName(adapterClassName(net)).getDeclaredConstructor().newInstance() as NetworkAdapter
            } catch (e: ClassNotFoundException) {
                InvalidAdapter(net, "Adapter not found")
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Create adapter [$net] failed: ${e.javaClass.name}", e)
                InvalidAdapter(net, e.toString())
            }
            adapterMap[net] = adapter
            return adapter
        }
    }

    @JvmStatic
    fun isInstalled(net: String): Boolean {
        // An empty name is answered false without a class lookup.
        if (net.isEmpty()) return false
        return try {
            Class.forName(adapterClassName(net))
            true
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun setMuted(mute: Boolean) {
        // Only adapters already created by getAdapter get the change; null entries are skipped.
        for (adapter in adapterMap.values) adapter?.onMuteAdSoundsChanged(mute)
    }

    /** Hands a placement of the remote configuration to its adapter. */
    @JvmStatic
    fun applyConfig(placement: NetworkInfo, remote: RemoteSettings, adapter: NetworkAdapter) {
        // A throw from the adapter becomes a warning on that adapter, so the caller carries on.
        try {
            adapter.prepareSettings(placement)
        } catch (e: Throwable) {
            adapter.warning("Apply remote settings: $e")
        }
    }
}
