/*
 * Error callback that discards any throwable, so errors routed to it are silently ignored.
 */
package com.fenmelio.appconsent.core.business

internal object IgnoreCheckForUpdateError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
