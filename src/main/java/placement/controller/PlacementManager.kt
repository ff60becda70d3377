/*
 * Declares the placement registry together with the ad events the JavaScript side reports back for
 * each placement name.
 */
package placement.controller

import com.hyprmx.android.sdk.placement.Placement
import placement.controller.PlacementImpl.PlacementDelegator

internal interface PlacementManager {
    val placements: Set<PlacementImpl>

    /**
     * The return type is not nullable, so an implementation must hand back a placement even for a
     * name it has never seen.
     */
    fun getPlacement(placementName: String): Placement
    fun initializePlacements(placementsJsonString: String, placementDelegator: PlacementDelegator)
    fun loadAd(placementName: String)
    fun onAdCleared(placementName: String)
    fun onAdExpired(placementName: String)
    fun onLoadAdFailure(placementName: String, error: String)
    fun onLoadAdSuccess(placementName: String, available: Boolean)
}
