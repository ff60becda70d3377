/*
 * Holds one ad placement's name, type, availability and listener behind the SDK's Placement type.
 * The nested factory builds one from a JSON object's type and name fields.
 */
package placement.controller

import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementListener
import org.json.JSONObject

internal class PlacementImpl(
    var placementDelegator: PlacementDelegator?,
    override var placementType: String?,
    override val placementName: String,
) : Placement {

    override var isAvailable = false
    override var listener: PlacementListener? = null

    interface PlacementDelegator

    object PlacementFactory {
        /**
         * Throws JSONException when json is not an object or lacks either field.
         */
        fun create(placementDelegator: PlacementDelegator, json: String) =
            JSONObject(json).let { PlacementImpl(placementDelegator, it.getString("type"), it.getString("name")) }
    }
}
