/*
 * Turns a server Configuration into the model: a theme built from each text key's values and the
 * images map, and a notice whose consentables all start unallowed.
 */
package com.fenmelio.appconsent.core.util

import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration

fun Configuration.toRemoteTheme() = RemoteTheme(textsMap.mapValues { it.value.valuesList }, imagesMap)

fun Configuration.toNotice() = Notice(
    consentablesList.map { Consentable(it.id, it.type, it.nameList, false, it.geolocation) },
    extraVendorsList
)
