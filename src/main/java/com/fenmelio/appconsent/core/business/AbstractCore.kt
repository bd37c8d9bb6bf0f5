package com.fenmelio.appconsent.core.business

import android.content.Context
import com.fenmelio.appconsent.core.ErrorListener
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.util.toNotice
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.protobuf.TextFormat
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

/**
 * The SDK's core: its storage, its server and the flows between them. The SDK's class extends it
 * and applies the theme.
 */
abstract class AbstractCore(protected val context: Context, appKey: String, private val forceApplyGDPR: Boolean) {

    companion object {
        const val tag = "AppConsent"

        /** The manifest meta-data that holds the consent server's address. */
        const val API_URL = "com.fenmelio.appconsent.API_URL"

        /** The app's own configuration, used for the theme when the server's can't be had. */
        const val ASSETS_CONFIGURATION = "appconsent/configuration.textproto"

        /** The SDK's background work runs here, one job after another. */
        internal val dispatcher = Executors.newSingleThreadExecutor { Thread(it, tag).apply { isDaemon = true } }
            .asCoroutineDispatcher()
    }

    protected val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private val store = ConsentStore(context)
    val mStateDao = store
    val mUserProvider = store
    val mConsentProvider = store
    val mConfigurationProvider = store

    val mConsentRepository = ConsentRepository(
        this,
        checkNotNull(context.applicationInfo.metaData?.getString(API_URL)) { "The manifest has no meta-data $API_URL" },
        appKey
    )

    val mNoticeListeners: MutableList<ErrorListener> = CopyOnWriteArrayList()
    val mLocationListeners: MutableList<ErrorListener> = CopyOnWriteArrayList()

    @Volatile
    protected var notice: Notice? = null

    protected abstract fun onRemoteTheme(theme: RemoteTheme)

    fun isSubjectToGDPR() = forceApplyGDPR || mConfigurationProvider.helloReply?.gdprApplies == true

    fun consentGiven() = mStateDao.getSavedState() != null

    fun needUserConsents() = isSubjectToGDPR() && !consentGiven()

    fun tryToExtractPurposeGeolocFrom(state: State): Consentable? = state.consentables.firstOrNull { it.isGeolocation() }

    /**
     * Checks the user ID, then calls onReady and syncs.
     */
    fun loadUserId(onReady: () -> Unit = IgnoreLoadUserIdResult, onError: (Throwable) -> Unit = IgnoreLoadUserIdError) {
        scope.launch {
            userIdFlow().catch { onError(it) }.collect(FirstLaunchCollector(onReady, this@AbstractCore))
        }
    }

    /**
     * Emits true once the device's advertising ID, or without one a UUID made once, has been
     * checked against the stored user ID.
     */
    protected fun userIdFlow(): Flow<Boolean> = CheckAdIdMapFlow(flow {
        emit(AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: mUserProvider.getUserId().ifBlank { UUID.randomUUID().toString() })
    }, this).map { true }

    /**
     * Hello, then the configuration, fetched once, for the notice and the theme.
     */
    suspend fun syncData() {
        mConsentRepository.checkForUpdate()
            .catch { notifyHelloReplyLoadingError(it, mStateDao.getTemporaryState().consentables) }
            .collect()
        val configuration = runCatching { mConsentRepository.configuration().single() }
        val configurationFlow = flow { emit(configuration.getOrThrow()) }
        loadNotice(configurationFlow, ::onNotice) { notifyNoticeLoadingError(it, mStateDao.getTemporaryState().consentables) }
        loadTheme(configurationFlow, ::onRemoteTheme) { notifyConfigurationError(it) }
    }

    internal suspend fun loadNotice(
        configuration: Flow<Configuration>,
        onSuccess: (Notice) -> Unit = NoticeNoOpHandler,
        onError: (Throwable) -> Unit = ErrorNoOpHandler
    ) = NoticeFlow(configuration.map { it.toNotice() })
        .catch(NoticeErrorHandler(onError)::invoke)
        .collect(NoticeCollector(onSuccess))

    /**
     * The theme of the configuration, or when that fails, of the app's assets file.
     */
    internal suspend fun loadTheme(
        configuration: Flow<Configuration>,
        onSuccess: (RemoteTheme) -> Unit = IgnoreRemoteTheme,
        onError: (Throwable) -> Unit = IgnoreRemoteThemeError
    ) = ServerThemeFlow(configuration)
        .catch { emitAll(AssetsThemeFlow(flow { emit(readAssetsConfiguration()) })) }
        .catch(RemoteThemeErrorHandler(onError)::invoke)
        .collect(RemoteThemeCollector(onSuccess))

    private fun readAssetsConfiguration() = context.assets.open(ASSETS_CONFIGURATION).reader().use {
        TextFormat.parse(it.readText(), Configuration::class.java)
    }

    /**
     * The choice being made starts from the saved one.
     */
    private fun onNotice(notice: Notice) {
        this.notice = notice
        val saved = mStateDao.getSavedState()?.consentables.orEmpty()
        mStateDao.saveTemporaryState(State(notice.consentables.map { consentable ->
            consentable.copy(status = saved.any { it.id == consentable.id && it.type == consentable.type && it.status })
        }))
    }
}
