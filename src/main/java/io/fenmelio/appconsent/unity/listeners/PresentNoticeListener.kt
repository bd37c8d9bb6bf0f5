/*
 * Receives notice outcomes forwarded by the bridge: consent given or an error.
 */
package io.fenmelio.appconsent.unity.listeners

interface PresentNoticeListener {
    fun presentConsentError(error: Throwable)
    fun presentConsentGiven()
}
