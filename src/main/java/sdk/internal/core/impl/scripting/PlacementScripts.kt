/*
 * Helpers that pass a script straight to an engine and build a bare placement with neither
 * delegator nor type.
 */
package sdk.internal.core.impl.scripting

import placement.controller.PlacementImpl
import sdk.internal.core.impl.js.JsEngine

internal object PlacementScripts {

    object ScriptEvaluator {
        fun evaluate(jsEngine: JsEngine, script: String) = jsEngine.evaluate(script)

        fun createPlacement(placementName: String) = PlacementImpl(null, null, placementName)
    }
}
