/*
 * Wraps the AppConsent SDK in an object whose methods take and return simple types and report back
 * through listener interfaces. The caller sets an SDKOnReadyListener and then calls setup; the
 * SDK's ready callback stores the AppConsent instance and signals success. Each query or display
 * method delegates to that instance, and while it is still null it logs an error and returns false
 * or nothing. Notice outcomes flow through a wrapper registered with the SDK, which forwards them
 * to a PresentNoticeListener field.
 */
package io.fenmelio.appconsent.unity

import android.content.Context
import android.util.Log

import androidx.annotation.VisibleForTesting

import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.AppConsentSDK
import com.fenmelio.appconsentv3.ui.AppConsentTheme
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener
import com.fenmelio.appconsentv3.ui.model.ACConfiguration
import com.fenmelio.appconsentv3.ui.model.ACConsentableType

import io.fenmelio.appconsent.unity.listeners.CheckForUpdateListener
import io.fenmelio.appconsent.unity.listeners.PresentNoticeListener
import io.fenmelio.appconsent.unity.listeners.SDKOnReadyListener

@Suppress("unused")
class AppConsentAndroidUnityBridge {

    companion object {
        private val tag = AppConsentAndroidUnityBridge::class.java.simpleName
    }

    /**
     * Null until the ready callback from setup runs appConsentReady, and every delegating method
     * checks it.
     */
    private var appConsent: AppConsent? = null
    private var sdkOnReadyListener: SDKOnReadyListener? = null

    /**
     * The wrapper registered with the SDK reads this field at each event, so setting it to null
     * stops forwarding even while the SDK still holds the wrapper.
     */
    @VisibleForTesting
    internal var onPresentNoticeListener: PresentNoticeListener? = null

    /**
     * Stores the instance before notifying, so calls made inside onReadyOnSuccess already reach
     * the SDK.
     */
    private fun appConsentReady(appConsent: AppConsent) {
        this.appConsent = appConsent
        sdkOnReadyListener?.onReadyOnSuccess()
        if (sdkOnReadyListener == null) Log.w(tag, "AppConsent is ready for use, but you have not defined a callback to receive the information")
    }

    private fun logError() {
        Log.e(tag, "The CMP has didn't been initialized yet. Please try to call CMP after onReadySuccess has been called.")
    }

    fun allConsentablesAllowed(): Boolean = appConsent?.allConsentablesAllowed() ?: run { logError() ; false }
    /**
     * When the instance is null, neither listener method is called and only an error is logged.
     */
    fun checkForUpdate(checkForUpdateListener: CheckForUpdateListener) {
        appConsent?.checkForUpdate(
            { checkForUpdateListener.onCheckForUpdateResult(it) },
            { checkForUpdateListener.onCheckForUpdateError(it) }) ?: logError()
    }

    fun clearConsents() = appConsent?.clearConsent() ?: logError()
    fun consentGiven(): Boolean = appConsent?.consentGiven() ?: run { logError() ; false  }

    /**
     * Maps a 0-based index to a type: for example, 2 gives SPECIAL_FEATURE, and any index outside
     * 0 to 8, such as 9 or -1, gives UNKNOWN.
     */
    fun consentableAllowed(consentableId: Int, typeIndex: Int): Boolean {
        val type = when(typeIndex) {
            0 -> ACConsentableType.PURPOSE
            1 -> ACConsentableType.FEATURE
            2 -> ACConsentableType.SPECIAL_FEATURE
            3 -> ACConsentableType.SPECIAL_PURPOSE
            4 -> ACConsentableType.STACK
            5 -> ACConsentableType.EXTRA_PURPOSE
            6 -> ACConsentableType.EXTRA_FEATURE
            7 -> ACConsentableType.EXTRA_SPECIAL_PURPOSE
            8 -> ACConsentableType.EXTRA_SPECIAL_FEATURE
            else -> ACConsentableType.UNKNOWN
        }
        return appConsent?.consentableAllowed(consentableId, type) ?: run { logError() ; false }
    }

    fun extraVendorAllowed(extraVendorId: String): Boolean = appConsent?.extraVendorAllowed(extraVendorId) ?: run { logError() ; false }
    fun isSdkInitialized() = AppConsentSDK.isSdkInitialized()
    fun isSubjectToGDPR(): Boolean = appConsent?.isSubjectToGDPR() ?: run { logError() ; false }
    /**
     * presentNotice and presentSettings differ only in the flag they pass to tryToDisplayNotice.
     */
    fun presentNotice(): Boolean = appConsent?.let {
        it.tryToDisplayNotice(false)
    } ?: run { logError() ; false }
    fun presentSettings(): Boolean = appConsent?.let {
        it.tryToDisplayNotice(true)
    } ?: run { logError() ; false }
    fun removePresentNoticeListener() {
        onPresentNoticeListener = null
        appConsent?.setOnPresentNoticeListener(null)
    }

    fun setPresentNoticeListener(onPresentNoticeListener: PresentNoticeListener) {
        // Drops the previous listener first; if AppConsent is not ready, only the field is set, so
        // the method must be called again after onReadyOnSuccess to register with the SDK.
        removePresentNoticeListener()
        this.onPresentNoticeListener = onPresentNoticeListener
        appConsent?.setOnPresentNoticeListener(object: OnPresentNoticeListener {
            override fun presentConsentError(e: Throwable) {
                this@AppConsentAndroidUnityBridge.onPresentNoticeListener?.presentConsentError(e)
            }
            override fun presentConsentGiven() {
                this@AppConsentAndroidUnityBridge.onPresentNoticeListener?.presentConsentGiven()
            }
        })
        if (appConsent == null) Log.w(tag, "Unable to define callback, AppConsent not yet initialized")
    }

    fun setSDKOnReadyListener(sdkOnReadyListener: SDKOnReadyListener) {
        this.sdkOnReadyListener = sdkOnReadyListener
    }


    /**
     * Set the SDKOnReadyListener before calling this, because success and error go only to the
     * listener stored when they happen; this catch handles only exceptions that initialize throws
     * synchronously.
     */
    fun setup(context: Context, appKey: String, forceApplyGDPR: Boolean) {
        val acTheme = AppConsentTheme.Builder(context).build()
        try {
            AppConsentSDK.initialize(
                appKey,
                ACConfiguration.Builder().defineAppConsentTheme(acTheme).setForceApplyGDPR(forceApplyGDPR).build(),
                { this@AppConsentAndroidUnityBridge.appConsentReady(it) }
            )
        } catch (e: Throwable) {
            sdkOnReadyListener?.onReadyOnError(e)
            Log.e(tag, "An error as occurred during initialisation...", e)
            if (sdkOnReadyListener == null) Log.w(tag, "A problem has occurred but you have not defined a callback to send you the error.")
        }
    }

    fun userAcceptAll(): Boolean = appConsent?.userAcceptAll() ?: run { logError() ; false  }

}
