package com.fenmelio.appconsent.core.business

/** No action when receiving error on remote theme flow. */
internal object IgnoreRemoteThemeError : (Throwable) -> Unit {
    /**
     * Discards the error without rethrowing, so a failed theme flow stops here.
     */
    override fun invoke(throwable: Throwable) = Unit
}
