// Stand-in for the ad SDK's logger (outside code), to android.util.Log.
package com.hyprmx.android.sdk.utility

import android.util.Log

object HyprMXLog {
    fun d(message: String) = Log.d("HyprMX", message)
}
