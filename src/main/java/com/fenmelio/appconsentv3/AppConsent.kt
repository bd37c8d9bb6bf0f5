package com.fenmelio.appconsentv3

import com.fenmelio.appconsent.core.business.IgnoreCheckForUpdateError
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener
import com.fenmelio.appconsentv3.ui.model.ACConsentableType

/**
 * The SDK as an app or a game uses it, once initialize has handed it over.
 */
interface AppConsent {
    fun allConsentablesAllowed(): Boolean

    /**
     * onResult gets true when the server's cmp hash differs from the one saved with the choice,
     * or consent is still needed.
     */
    fun checkForUpdate(onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit = IgnoreCheckForUpdateError)

    fun clearConsent()
    fun consentGiven(): Boolean
    fun consentableAllowed(id: Int, type: ACConsentableType): Boolean
    fun extraVendorAllowed(extraVendorId: String): Boolean
    fun isSubjectToGDPR(): Boolean
    fun setOnPresentNoticeListener(listener: OnPresentNoticeListener?)

    /**
     * false shows the notice when consent is needed or an update was found; true always shows the
     * settings. Returns whether the screen opens.
     */
    fun tryToDisplayNotice(force: Boolean): Boolean

    fun userAcceptAll(): Boolean
}
