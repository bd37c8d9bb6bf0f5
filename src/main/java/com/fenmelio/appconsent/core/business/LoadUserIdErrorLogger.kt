/*
 * Error callback that logs any throwable at error level under the core's tag and does nothing
 * else.
 */
package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger

internal object LoadUserIdErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ACLogger.e(AbstractCore.tag, ">><< loadUserID :: error", throwable)
    }
}
