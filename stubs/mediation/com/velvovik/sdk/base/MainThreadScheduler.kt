// Stand-in for the mediation host: runs actions on the main thread.
package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper

object MainThreadScheduler {
    fun postDelayed(delay: Int, action: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(action, delay.toLong())
    }
}
