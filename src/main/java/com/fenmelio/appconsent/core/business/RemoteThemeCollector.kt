package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow collector collecting the theme resolved during the remote theme flow.
 */
internal class RemoteThemeCollector(private val onSuccess: (RemoteTheme) -> Unit) : FlowCollector<RemoteTheme> {
    /**
     * Calls onSuccess once per emitted theme; if onSuccess throws, the exception propagates to the
     * emitting flow.
     */
    override suspend fun emit(value: RemoteTheme) {
        onSuccess(value)
    }
}
