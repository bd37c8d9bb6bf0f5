package com.fenmelio.appconsent.core.business

/** No action required when distributing user id resulted from flow. */
internal object IgnoreLoadUserIdResult : () -> Unit {
    /**
     * Takes no argument; the loaded user id never reaches this callback.
     */
    override fun invoke() = Unit
}
