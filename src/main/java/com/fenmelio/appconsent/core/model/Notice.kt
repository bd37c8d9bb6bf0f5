package com.fenmelio.appconsent.core.model

import ac.Api

/**
 * What the user is asked about: the consentables and the extra vendors of a configuration.
 */
data class Notice(val consentables: List<Consentable>, val extraVendors: List<Api.ExtraVendor>)
