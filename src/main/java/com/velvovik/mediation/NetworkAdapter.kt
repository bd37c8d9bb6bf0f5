/*
 * Base class for one ad network's adapter: it runs the network's one-time startup through an
 * integer state machine and supplies per-format ad adapters. initialize() checks the state and
 * verification, records listeners in initCallbacks, and calls startInit(), which runs the
 * subclass's initMain(). The subclass reports its result through onInitialized(), which posts
 * finishInit() to the main-thread scheduler. Networks named in the network manager's locked list
 * wait in a queued state until unlockInitializeNetwork restarts them. Failures through finishInit
 * reset after 30 seconds, and a 15-second watchdog calls onInitializeTimeout() if initMain leaves
 * startup pending.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.CallSuper
import androidx.annotation.EmptySuper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import exceptions.AdapterNotImplementedException
import com.velvovik.internal.mediation.MediationRequestBuilder
import com.velvovik.internal.services.ServiceHub
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.MainThreadScheduler
import ads.AdManager
import ads.AdSize
import ads.SettingsConfig
import config.SettingsProvider
import kotlin.reflect.KClass
import org.json.JSONException

public abstract class NetworkAdapter(val net: String) {

    var appID = ""

    /**
     * Holds one of the companion constants. It starts at IS_STARTING_INIT, moves to IS_INIT or
     * IN_QUEUE_INIT while starting, and ends at WAS_INITIALIZED, INIT_ERROR or INIT_TIMEOUT.
     */
    internal var state = IS_STARTING_INIT

    /**
     * Reason for the latest queued, failed or timed-out state. Success and the 30-second reset set
     * it back to null.
     */
    internal var errorMessage: String? = null

    /**
     * Listeners waiting for an initialization result, or null when none are waiting. Only a
     * successful finishInit or an exception in startInit clears it, so after a queue, timeout or
     * finishInit error the same listeners are told again on the next attempt.
     */
    private var initCallbacks: MutableList<InitListener>? = null

    internal val adTypeECPM = FloatArray(3)

    val userID: String
        get() = ServiceHub.getUserID()

    val contextService: ContextService
        get() = ServiceHub.getContextService()

    @EmptySuper
    @WorkerThread
    @Throws(JSONException::class)
    open fun prepareSettings(info: AdInfo) {
    }

    @WorkerThread
    open fun migrateToMediation(network: String, type: Int, info: AdInfo) {
        // The base version ignores its arguments and only re-sends the current privacy settings to
        // onUserPrivacyChanged.
        onUserPrivacyChanged(privacySettings)
    }

    @WorkerThread
    fun lockInitializeNetwork(network: String) {
        // Appends without checking for duplicates and creates the shared list on first use. A
        // network locked twice therefore needs two unlocks, because remove drops only one
        // occurrence.
        val lockedNetworks = ServiceHub.getNetworkManager().getLockedNetworks()
        if (lockedNetworks == null) {
            ServiceHub.getNetworkManager().setLockedNetworks(mutableListOf(network))
        } else {
            lockedNetworks.add(network)
        }
    }

    @WorkerThread
    fun unlockInitializeNetwork(network: String) {
        ServiceHub.getNetworkManager().getLockedNetworks()?.remove(network)
        // Only an adapter parked in IN_QUEUE_INIT is restarted. Adapters in any other state are
        // left alone.
        val adapter = ServiceHub.getNetworkManager().findAdapter(network)
        if (adapter != null && adapter.state == IN_QUEUE_INIT)
            adapter.startInit()
    }

    @WorkerThread
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun getVersionAndVerify(): String

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        // A missing class yields an empty string rather than an error. A missing or inaccessible
        // field still throws the declared exceptions.
        val clazz: Class<*>? = try {
            Class.forName(className)
        } catch (ignored: Throwable) {
            null
        }

        if (clazz != null) {
            val field = clazz.getDeclaredField(constName)
            if (field != null) {
                val value = field.get(null)
                // Reads the field with a null receiver, so it must be static. A null value also
                // yields an empty string.
                return value?.toString() ?: ""
            }
        }
        return ""
    }

    @EmptySuper
    @WorkerThread
    open fun getVerifyError(): String? {
        return null
    }

    @WorkerThread
    abstract fun getRequiredVersion(): String

    @EmptySuper
    @WorkerThread
    open fun getAdapterVersion(): String {
        return ""
    }

    @EmptySuper
    @WorkerThread
    open fun getIntegrationError(context: Context): String? {
        return null
    }

    @EmptySuper
    @WorkerThread
    open fun getNetworkClass(): KClass<out Any> {
        return NetworkAdapter::class
    }

    @WorkerThread
    open fun isEarlyInit(): Boolean {
        return false
    }

    open fun supportBidding(): Int {
        return 1031
    }

    open fun isWaterfallAllowedWithBidding(): Boolean = false

    /**
     * Subclasses may override this. finishInit and initialize check it, not just state, to decide
     * whether startup succeeded.
     */
    open fun isInitialized(): Boolean {
        return state == WAS_INITIALIZED
    }

    @WorkerThread
    open fun connectToOwnMediation(unit: BiddingUnit) {
    }

    // Methods To Override If need

    /**
     * Called on different threads, possibly not the same. Not on main thread.
     */
    @WorkerThread
    @Throws(JSONException::class)
    abstract fun initMain()

    /**
     * Called from a second process main thread.
     */
    @EmptySuper
    @MainThread
    open fun initMainFromSecondProcess(context: Context) {
    }

    /**
     * Called on different threads, possibly not the same. Not on main thread.
     */
    @EmptySuper
    @WorkerThread
    @Throws(JSONException::class)
    open fun initBidding(adType: Int, info: AdInfo, size: AdSize?): BiddingUnit? {
        return null
    }

    /**
     * Called on different threads, possibly not the same. Not on main thread.
     */
    @WorkerThread
    @Throws(JSONException::class)
    open fun initBanner(info: AdInfo, size: AdSize): BannerAdapter {
        throw AdapterNotImplementedException()
    }

    /**
     * Called on different threads, possibly not the same. Not on main thread.
     */
    @WorkerThread
    @Throws(JSONException::class)
    open fun initInterstitial(info: AdInfo): FullscreenAdapter {
        throw AdapterNotImplementedException()
    }

    /**
     * Called on different threads, possibly not the same. Not on main thread.
     */
    @WorkerThread
    @Throws(JSONException::class)
    open fun initRewarded(info: AdInfo): FullscreenAdapter {
        throw AdapterNotImplementedException()
    }

    open fun initAppOpenAd(settings: String, manager: AdManager): AppOpenAdapter? {
        return null
    }

    @EmptySuper
    open fun onMuteAdSoundsChanged(muted: Boolean) {
    }

    @EmptySuper
    open fun onDebugModeChanged(enabled: Boolean) {
    }

    @EmptySuper
    open fun onUserPrivacyChanged(privacy: PrivacySettings) {
    }

    // Built-in or support methods

    val isDemoAdMode: Boolean
        get() = ServiceHub.isDemoAdMode()

    /**
     * Allowed only when bit 1 of the flags is clear. For example, flags 2 gives true and flags 3
     * gives false.
     */
    val isAvoidAndroid8ANRAllowed: Boolean
        get() = ServiceHub.getFlags() and 1 != 1

    fun getRemoteField(
        adType: Int,
        size: AdSize?,
        allowNetworkSize: Boolean,
        allowNetwork: Boolean
    ): String? {
        // Builds a fresh MediationRequestBuilder on each call and asks it for the "rtb" field.
        return MediationRequestBuilder()
            .getField("rtb", adType, size, allowNetworkSize, allowNetwork)
    }

    val settings: SettingsConfig
        get() = SettingsProvider.config

    val privacySettings: PrivacySettings
        get() = ServiceHub.getPrivacySettings()

    fun getMetaData(key: String): String? {
        return ServiceHub.getMetaData(key)
    }

    protected fun skipInitialize() {
        // Marks the adapter initialized without running initMain, and only before any attempt has
        // begun. No listener is notified here.
        if (state == IS_STARTING_INIT)
            state = WAS_INITIALIZED
    }

    fun log(message: String) {
        // Debug messages appear only in debug mode, while warning() always logs.
        if (ServiceHub.isDebugMode())
            Log.println(Log.DEBUG, TAG, "In [$net] $message")
    }

    fun warning(message: String) {
        Log.println(Log.WARN, TAG, "In [$net] $message")
    }

    @Synchronized
    private fun finishInit(error: String?) {
        // A null error means success. If an overridden isInitialized() still reports false
        // afterwards, the method falls into the error path with a generic message.
        if (error == null) {
            if (ServiceHub.isDebugMode())
                Log.println(Log.DEBUG, TAG, "Initialization [$net] Successes")
            state = WAS_INITIALIZED
            errorMessage = null
        }

        if (!isInitialized()) {
            val errorMsg = error ?: "Adapter logic error. Override isInitialized is wrong!"
            Log.println(Log.ERROR, TAG, "Initialization [$net] $errorMsg")
            state = INIT_ERROR
            errorMessage = errorMsg
            // After 30000 ms the error state returns to IS_STARTING_INIT, so the next initialize()
            // call retries. This happens only if nothing else changed the state in the meantime.
            MainThreadScheduler.postDelayed(30000) {
                if (state == INIT_ERROR) {
                    state = IS_STARTING_INIT
                    errorMessage = null
                    if (ServiceHub.isDebugMode())
                        Log.println(
                            Log.DEBUG, TAG, "Initialization [$net] Restored"
                        )
                }
            }
        }

        initCallbacks?.forEach {
            it.onInitializationResult(this)
        }

        if (error == null) {
            // Listeners are dropped only on success, so after an error they are kept and hear the
            // retry's result too.
            initCallbacks = null
        }
    }

    /**
     * Called when the network is still not initialized 15 seconds after [initMain].
     */
    @CallSuper
    @Synchronized
    open fun onInitializeTimeout() {
        // Marks the attempt as timed out and notifies listeners without clearing them. A later
        // onInitialized call can still move the state to success or error through finishInit.
        state = INIT_TIMEOUT
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, TAG, "Initialization [$net] canceled by time out")
        initCallbacks?.forEach {
            it.onInitializationResult(this)
        }
    }

    fun onInitialized(error: String? = null, delay: Int = 10) {
        // finishInit runs later on the main-thread scheduler, after delay (10 by default), and
        // never inside the caller's stack. Subclasses pass null on success or a message on
        // failure.
        MainThreadScheduler.postDelayed(delay) {
            finishInit(error)
        }
    }

    @WorkerThread
    @Synchronized
    internal fun initialize(listener: InitListener? = null) {
        // An overridden isInitialized() may be true while state differs, so state is normalized
        // before the listener is answered at once.
        if (isInitialized()) {
            state = WAS_INITIALIZED
            errorMessage = null
            listener?.onInitializationResult(this)
            return
        }

        when (state) {
            // A failed or timed-out adapter answers immediately and does not retry. Only the
            // 30-second reset from finishInit turns INIT_ERROR back into a startable state.
            INIT_ERROR, INIT_TIMEOUT -> {
                listener?.onInitializationResult(this)
            }
            // An attempt is already running, so the listener is only recorded, once, to be told
            // when it finishes.
            IS_INIT -> {
                if (listener != null) {
                    val list = initCallbacks
                    if (list == null) {
                        initCallbacks = mutableListOf(listener)
                    } else if (listener !in list) {
                        list.add(listener)
                    }
                }
            }
            else -> if (validateBeforeInit()) {
                if (listener != null) {
                    val list = initCallbacks
                    if (list == null) {
                        initCallbacks = mutableListOf(listener)
                    } else if (listener !in list) {
                        list.add(listener)
                    }
                }
                state = IS_INIT
                startInit()
            } else {
                listener?.onInitializationResult(this)
            }
        }

    }

    @Synchronized
    private fun startInit() {
        // Stale retries, such as a delayed Runnable or an unlock, do nothing once the attempt has
        // finished or failed.
        if (state != IS_INIT && state != IN_QUEUE_INIT) return

        val lockedNetworks = ServiceHub.getNetworkManager().getLockedNetworks()
        // While locked, the adapter waits in IN_QUEUE_INIT and listeners are told it is delayed.
        // unlockInitializeNetwork later calls startInit again.
        if (lockedNetworks != null && net in lockedNetworks) {
            if (ServiceHub.isDebugMode())
                Log.println(
                    Log.DEBUG, TAG, "Initialization [$net] Delayed init cause by locked another network"
                )
            state = IN_QUEUE_INIT
            errorMessage = "Delayed init cause by locked another network"
            initCallbacks?.forEach {
                it.onInitializationResult(this)
            }
            return
        }
        state = IS_INIT
        errorMessage = null

        if (ServiceHub.isDebugMode())
            Log.println(Log.DEBUG, TAG, "Initialization [$net] Begin")
        try {
            initMain()
            // initMain may finish synchronously or call skipInitialize. The 15000 ms watchdog is
            // armed only if startup is still pending afterwards.
            if (!isInitialized() && state == IS_INIT) {
                MainThreadScheduler.postDelayed(15000) {
                    try {
                        if (!isInitialized() && state == IS_INIT)
                            onInitializeTimeout()
                    } catch (e: Throwable) {
                        Log.e(TAG, "Initialization [$net] timeout error: ${e.javaClass.name}", e)
                    }
                }
            }
        } catch (ignored: ActivityNotFoundException) {
            if (ServiceHub.isDebugMode())
                Log.println(
                    Log.DEBUG,
                    TAG,
                    "Initialization [$net] Delayed to wait Activity"
                )
            val run = Runnable {
                startInit()
            }
            if (!ServiceHub.awaitActivity(run))
                MainThreadScheduler.postDelayed(2000, run)
        } catch (e: Throwable) {
            state = INIT_ERROR
            val msg: String?
            if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                msg = "SDK Not Found"
            } else {
                Log.e(TAG, "Initialization [$net] failed: ${e.javaClass.name}", e)
                msg = e.message
            }
            errorMessage = msg
            initCallbacks?.forEach {
                it.onInitializationResult(this)
            }
            initCallbacks = null
        }
    }

    /**
     * Exceptions from getVerifyError count as failures, described by their toString. A null or
     * empty result passes. On failure the state becomes INIT_ERROR, again with no timed reset.
     */
    internal fun validateBeforeInit(): Boolean {
        // Verify.
        val error = try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        }
        if (error.isNullOrEmpty()) {
            return true
        }
        Log.println(Log.ERROR, TAG, "Initialization [$net] Verification failed: $error")
        state = INIT_ERROR
        errorMessage = error
        return false
    }

    companion object {

        private const val IS_STARTING_INIT = 1
        private const val IN_QUEUE_INIT = 71
        private const val INIT_TIMEOUT = 40
        private const val IS_INIT = 2
        private const val WAS_INITIALIZED = 0
        private const val INIT_ERROR = 52

        private const val TAG = "CAS.AI"
    }
}
