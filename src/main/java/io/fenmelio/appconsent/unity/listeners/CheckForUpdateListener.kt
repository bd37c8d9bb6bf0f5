/*
 * Receives the result or the failure of the bridge's checkForUpdate.
 */
package io.fenmelio.appconsent.unity.listeners

interface CheckForUpdateListener {
    fun onCheckForUpdateError(error: Throwable)
    fun onCheckForUpdateResult(result: Boolean)
}
