/*
 * Implements AppConsent on AbstractCore, and initialize builds the instance that the notice screen
 * works on. Queries read only the saved choice, while the screen edits the temporary one.
 * userAcceptAll and save persist a state, then clear the update flag and tell the present-notice
 * listener. checkForUpdate and loadUserId run on the core's scope, so their callbacks arrive on
 * the SDK's thread.
 */
package com.fenmelio.appconsentv3.ui

import android.content.Intent
import com.fenmelio.appconsent.core.business.AbstractCore
import com.fenmelio.appconsent.core.business.AcceptAllAndQuitFlowBody
import com.fenmelio.appconsent.core.business.AcceptAllAndQuitMapFlow
import com.fenmelio.appconsent.core.business.AcceptAllFlowBody
import com.fenmelio.appconsent.core.business.AcceptAllMapFlow
import com.fenmelio.appconsent.core.business.CheckForUpdateCollector
import com.fenmelio.appconsent.core.business.CheckForUpdateErrorHandler
import com.fenmelio.appconsent.core.business.CheckForUpdateRequest
import com.fenmelio.appconsent.core.business.LoadUserIdErrorLogger
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.model.reducer.action.AllowAll
import com.fenmelio.appconsent.core.model.reducer.reduce
import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.di.UIInjector
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener
import com.fenmelio.appconsentv3.ui.model.ACConfiguration
import com.fenmelio.appconsentv3.ui.model.ACConsentableType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The SDK: its core, with the theme of its configuration and the notice screen.
 */
class AppConsentSDK private constructor(private val configuration: ACConfiguration, appKey: String) :
    AbstractCore(configuration.theme.contextLocalized, appKey, configuration.forceApplyGDPR), AppConsent {

    companion object {
        @Volatile
        private var initialized = false

        /** The SDK that the screen works on. */
        internal lateinit var instance: AppConsentSDK

        /**
         * Starts the SDK; onReady gets it on the SDK's thread once the user ID is loaded, before
         * the data is synced.
         */
        fun initialize(appKey: String, configuration: ACConfiguration, onReady: (AppConsent) -> Unit) {
            // Reset first, so isSdkInitialized reports false until this call's onReady runs.
            initialized = false
            UIInjector.configuration = configuration
            val sdk = AppConsentSDK(configuration, appKey)
            instance = sdk
            sdk.loadUserId({
                initialized = true
                onReady(sdk)
            }, LoadUserIdErrorLogger)
        }

        fun isSdkInitialized() = initialized
    }

    @Volatile
    private var onPresentNoticeListener: OnPresentNoticeListener? = null

    override fun onRemoteTheme(theme: RemoteTheme) = configuration.theme.applyRemoteTheme(theme)

    /**
     * Nothing saved gives false; a saved choice gives true when every status in it is true.
     */
    override fun allConsentablesAllowed() = mStateDao.getSavedState()?.consentables?.all { it.status } ?: false

    /**
     * Compares the ordinal of type with the stored type index. For example, id 1 with a type of
     * ordinal 0 matches only a saved "0:1:true" entry, and UNKNOWN never matches.
     */
    override fun consentableAllowed(id: Int, type: ACConsentableType) = type != ACConsentableType.UNKNOWN &&
        mStateDao.getSavedState()?.consentables.orEmpty().any { it.id == id && it.type == type.ordinal && it.status }

    /**
     * Gives false when there is no saved choice, no loaded notice or no such vendor. Otherwise it
     * gives true when each of the vendor's extra purpose ids is allowed as EXTRA_PURPOSE, which
     * holds for a vendor with none.
     */
    override fun extraVendorAllowed(extraVendorId: String) = consentGiven() &&
        notice?.extraVendors?.find { it.id == extraVendorId }
            ?.extraPurposesList?.all { consentableAllowed(it, ACConsentableType.EXTRA_PURPOSE) } == true

    override fun clearConsent() = mConsentProvider.clearConsents()

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun checkForUpdate(onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
        scope.launch {
            // The saved cmp hash is read once, when the collector is made, before the hello reply
            // it is compared with arrives.
            userIdFlow().flatMapConcat(CheckForUpdateRequest(this@AppConsentSDK))
                .catch(CheckForUpdateErrorHandler(onError))
                .collect(CheckForUpdateCollector(mStateDao.getSavedCmpHash(), this@AppConsentSDK, onResult))
        }
    }

    override fun setOnPresentNoticeListener(listener: OnPresentNoticeListener?) {
        // Swaps the old listener out of mNoticeListeners, so a replaced listener is never kept;
        // null only removes.
        onPresentNoticeListener?.let { mNoticeListeners.remove(it) }
        onPresentNoticeListener = listener?.also { mNoticeListeners.add(it) }
    }

    override fun tryToDisplayNotice(force: Boolean): Boolean {
        if (!force && !needUserConsents() && !mConsentProvider.needToUpdate) return false
        // The context is the application context from the theme's Builder, so the activity needs
        // its own task; the extra passes force to the screen.
        context.startActivity(
            Intent(context, NoticeActivity::class.java)
                .putExtra(NoticeActivity.EXTRA_SETTINGS, force)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return true
    }

    /**
     * Allows every consentable and saves the choice.
     */
    override fun userAcceptAll() = consentSaved(runBlocking {
        // Blocks the caller until the one AllowAll is reduced and mapped; single throws unless
        // exactly one value comes.
        AcceptAllAndQuitMapFlow(allowAll(AcceptAllAndQuitFlowBody(false, this@AppConsentSDK)), this@AppConsentSDK).single()
    })

    /**
     * Allows every consentable of the choice being made, but the geolocation one; nothing is saved.
     */
    internal fun acceptAllTemporarily() = runBlocking {
        AcceptAllMapFlow(allowAll(AcceptAllFlowBody(true, this@AppConsentSDK)), this@AppConsentSDK).single()
    }

    /**
     * Each action is reduced against the temporary state as it stands when that action is emitted.
     */
    private fun allowAll(body: suspend (FlowCollector<AllowAll>) -> Unit) =
        flow(body).map { reduce(mStateDao.getTemporaryState(), it) }

    internal fun save(state: State) = consentSaved(mStateDao.save(state))

    /**
     * Only a save that succeeds clears the update flag and notifies the listener; a failed save
     * just returns false.
     */
    private fun consentSaved(saved: Boolean) = saved.also {
        if (it) {
            mConsentProvider.needToUpdate = false
            onPresentNoticeListener?.presentConsentGiven()
        }
    }
}
