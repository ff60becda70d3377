/*
 * Keeps a set of placement objects in step with a JavaScript placement controller that runs in the
 * JS engine. Placements are parsed from a JSON array and merged into the set by name, then the
 * same JSON is passed to the JS constructor. Load requests go out as evaluated script strings, and
 * the JS side reports back through methods exposed as HYPRPlacementListener. Each callback and
 * script call is launched on a main-thread scope. initializePlacements must run before loadAd,
 * because loadAd calls the JS object it creates.
 */
package placement.controller

import sdk.internal.core.impl.js.JsBridge
import sdk.internal.core.impl.js.JsEngine
import sdk.internal.core.impl.params.ParameterKey
import sdk.internal.core.impl.params.QueryParameters
import placement.controller.PlacementImpl.PlacementDelegator
import sdk.internal.core.impl.scripting.PlacementScripts
import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Implementation of PlacementManager that uses js to load ads
 *
 */
@SuppressLint("AddJavascriptInterface")
internal class PlacementController(
    private val jsEngine: JsEngine,
    val queryParams: ParameterCollectorIf,
) : PlacementManager, CoroutineScope {

    /**
     * MainScope dispatches to the main thread, so bridge callbacks touch placement state there,
     * whatever thread invoked them.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override var placements: MutableSet<PlacementImpl> = mutableSetOf()

    init {
        // Exposes the placement callbacks to the JS side
        (jsEngine as JsBridge).addJavascriptInterface(this, "HYPRPlacementListener")
    }

    override fun getPlacement(placementName: String): Placement {
        // Lookup is by name. An unknown name creates a placement and stores it, so later calls
        // return the same object, and a callback for a name never initialized adds one.
        return placements.find { it.placementName == placementName } ?: run {
            val placementFromWebview = PlacementScripts.ScriptEvaluator.createPlacement(placementName)
            placements.add(placementFromWebview)

            placementFromWebview
        }
    }

    override fun initializePlacements(placementsJsonString: String, placementDelegator: PlacementDelegator) {
        // Throws if the string is not a JSON array; then nothing is merged or sent to the engine.
        val webviewPlacements: Set<PlacementImpl> = parsePlacements(placementDelegator, placementsJsonString)
        webviewPlacements.forEach { webviewPlacement ->
            val placement = placements.find { it.placementName == webviewPlacement.placementName }
            // An existing placement keeps its listener and availability and gets only the new type
            // and delegator, so objects already handed out stay valid.
            if (placement != null) {
                placement.placementType = webviewPlacement.placementType
                placement.placementDelegator = placementDelegator
            } else {
                placements.add(webviewPlacement)
            }
        }

        // The raw JSON text is embedded unchanged as the constructor argument.
        launch {
            PlacementScripts.ScriptEvaluator.evaluate(
                jsEngine,
                "var HYPRPlacementController = new PlacementController($placementsJsonString);"
            )
        }
    }

    override fun loadAd(placementName: String) {
        launch {
            val parameters = QueryParameters(queryParams, ParameterKey("inventoryCheck")).getParameters()

            // JSONObject.quote escapes the name into a string literal, so ad"1 becomes "ad\"1" and
            // cannot break the script.
            PlacementScripts.ScriptEvaluator.evaluate(
                jsEngine,
                "HYPRPlacementController.loadAd(${JSONObject.quote(placementName)}, $parameters)"
            )
        }
    }

    @JavascriptInterface
    override fun onAdCleared(placementName: String) {
        launch {
            HyprMXLog.d("onAdCleared - $placementName")
            // The cast holds because both branches of getPlacement yield a PlacementImpl.
            val placement = getPlacement(placementName) as PlacementImpl
            // Clearing only marks the placement unavailable; unlike expiry, no listener is told.
            placement.isAvailable = false
        }
    }

    @JavascriptInterface
    override fun onAdExpired(placementName: String) {
        launch {
            HyprMXLog.d("onAdExpired - $placementName")
            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false
            placement.listener?.onAdExpired(placement)
        }
    }

    @JavascriptInterface
    override fun onLoadAdFailure(placementName: String, error: String) {
        launch {
            // Only the error text is logged, not the placement name.
            HyprMXLog.d("onLoadAdFailure - $error")
            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false
            placement.listener?.onAdNotAvailable(placement)
        }
    }

    @JavascriptInterface
    override fun onLoadAdSuccess(placementName: String, available: Boolean) {
        launch {
            val placement = getPlacement(placementName) as PlacementImpl
            val listener = placement.listener
            // Availability is set before the listener runs, so a listener reading isAvailable sees
            // the new value.
            placement.isAvailable = available
            if (available) {
                listener?.onAdAvailable(placement)
            } else {
                listener?.onAdNotAvailable(placement)
            }
        }
    }

    companion object {
        /**
         * Each array element is turned back into a JSON string for the factory. A two-element
         * array maps indices 0 and 1, and toSet drops results that compare equal.
         */
        fun parsePlacements(placementDelegator: PlacementDelegator, json: String): Set<PlacementImpl> {
            val jsonArray = JSONArray(json)
            return (0 until jsonArray.length())
                .map {
                    PlacementImpl.PlacementFactory.create(
                        placementDelegator,
                        jsonArray[it].toString(),
                    )
                }
                .toSet()
        }
    }
}
