// Stand-in for the ad SDK's parameter collector (outside code).
package com.hyprmx.android.sdk.model

fun interface ParameterCollectorIf {
    fun getParameters(key: String): Map<String, Any?>
}
