/*
 * Error callback that ignores every throwable it receives, doing nothing.
 */
package com.fenmelio.appconsent.core.business

internal object ErrorNoOpHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
