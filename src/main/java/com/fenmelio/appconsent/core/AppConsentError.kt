package com.fenmelio.appconsent.core

/**
 * An error of the SDK, as its listeners hear it; the cause is the failure itself.
 */
sealed class AppConsentError(cause: Throwable) : Throwable(cause.message, cause) {
    class ConsentError(cause: Throwable) : AppConsentError(cause)
    class LoadingError(cause: Throwable) : AppConsentError(cause)
}

/**
 * Hears the errors of the SDK's flows.
 */
fun interface ErrorListener {
    fun onError(error: AppConsentError)
}
