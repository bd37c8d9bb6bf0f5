// Stand-in for the mediation host: its service hub, plain settable state.
package com.velvovik.internal.services

import android.content.Context
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.PrivacySettings

object ServiceHub {
    private lateinit var context: Context
    private var networkManager = NetworkManager()
    private val contextService = ContextService()
    var user = ""
    var debugMode = false
    var demoAdMode = false
    var flagBits = 0
    var privacy = PrivacySettings()
    var awaitActivity: (Runnable) -> Boolean = { false }

    /** Starts the host anew: its application Context and an empty network manager. */
    fun init(context: Context) {
        this.context = context.applicationContext
        networkManager = NetworkManager()
    }

    fun getNetworkManager() = networkManager
    fun getUserID() = user
    fun getContextService() = contextService
    fun getPrivacySettings() = privacy
    fun getFlags() = flagBits
    fun isDebugMode() = debugMode
    fun isDemoAdMode() = demoAdMode
    fun getMetaData(key: String): String? = context.applicationInfo.metaData?.getString(key)
}

class NetworkManager {
    private var lockedNetworks: MutableList<String>? = null
    private val adapters = mutableMapOf<String, NetworkAdapter>()

    fun getLockedNetworks() = lockedNetworks
    fun setLockedNetworks(list: MutableList<String>?) { lockedNetworks = list }
    fun register(adapter: NetworkAdapter) { adapters[adapter.net] = adapter }
    fun findAdapter(net: String) = adapters[net]
}
