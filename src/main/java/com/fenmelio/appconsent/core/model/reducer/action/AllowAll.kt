package com.fenmelio.appconsent.core.model.reducer.action

import com.fenmelio.appconsent.core.model.Consentable

/**
 * Allows every consentable but geoloc, when given.
 */
class AllowAll(val geoloc: Consentable? = null)
