/*
 * Tells the caller whether SDK initialization in setup succeeded or failed.
 */
package io.fenmelio.appconsent.unity.listeners

interface SDKOnReadyListener {
    fun onReadyOnError(error: Throwable)
    fun onReadyOnSuccess()
}
