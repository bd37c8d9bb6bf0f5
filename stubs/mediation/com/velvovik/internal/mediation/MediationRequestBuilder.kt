// Stand-in for the mediation host: builds a field of an ad request.
package com.velvovik.internal.mediation

import ads.AdSize

class MediationRequestBuilder {
    fun getField(name: String, adType: Int, size: AdSize?, allowNetworkSize: Boolean, allowNetwork: Boolean): String? =
        listOf(name, adType, size, allowNetworkSize, allowNetwork).joinToString(";")
}
