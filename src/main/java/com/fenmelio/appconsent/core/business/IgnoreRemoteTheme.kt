package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme

/** No action when receiving success remote theme. */
internal object IgnoreRemoteTheme : (RemoteTheme) -> Unit {
    /**
     * Drops the theme; as an object, one shared instance serves every caller.
     */
    override fun invoke(theme: RemoteTheme) = Unit
}
