// Stand-in for the ad SDK's public placement types (outside code).
package com.hyprmx.android.sdk.placement

interface Placement {
    val placementName: String
    val placementType: String?
    val isAvailable: Boolean
    var listener: PlacementListener?
}

interface PlacementListener {
    fun onAdAvailable(placement: Placement)
    fun onAdNotAvailable(placement: Placement)
    fun onAdExpired(placement: Placement)
}
