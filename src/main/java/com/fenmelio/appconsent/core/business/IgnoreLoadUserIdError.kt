package com.fenmelio.appconsent.core.business

/** No action when receiving error on user id flow. */
internal object IgnoreLoadUserIdError : (Throwable) -> Unit {
    /**
     * Discards the error without rethrowing, so the caller sees no failure.
     */
    override fun invoke(throwable: Throwable) = Unit
}
