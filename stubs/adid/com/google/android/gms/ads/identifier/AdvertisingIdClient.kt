// Stand-in for Google Play services' advertising-ID client, which no registry serves: the device's
// advertising ID, kept here so that a test or the example can change it.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    /** The device's advertising ID; null on a device that has none. */
    @Volatile
    var deviceAdvertisingId: String? = UUID.randomUUID().toString()

    class Info(val id: String?)

    fun getAdvertisingIdInfo(context: Context) = Info(deviceAdvertisingId)
}
