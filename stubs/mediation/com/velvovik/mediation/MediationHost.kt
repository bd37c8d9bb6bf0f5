// Stand-in for the mediation host: the types it hands to a network adapter.
package com.velvovik.mediation

class ContextService

class AdInfo

class PrivacySettings

interface BannerAdapter

interface FullscreenAdapter

interface AppOpenAdapter

fun interface InitListener {
    fun onInitializationResult(adapter: NetworkAdapter)
}
