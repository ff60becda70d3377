/*
 * Tests the placement controller on a Robolectric WebView. Initialization and loadAd are checked
 * through the last evaluated script. JS callbacks are checked by calling the object registered as
 * HYPRPlacementListener directly. The collector maps each key name under "key", so the parameters
 * JSON shows which name was requested.
 */
package placement.controller

import android.os.Looper.getMainLooper
import android.webkit.WebView
import com.hyprmx.android.sdk.placement.*
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import sdk.internal.core.impl.js.WebViewJsEngine

@RunWith(RobolectricTestRunner::class)
class PlacementControllerTest {

    private val webView = WebView(RuntimeEnvironment.getApplication())
    private val controller = PlacementController(WebViewJsEngine(webView)) { mapOf("key" to it) }

    /**
     * Idles the main looper first, so scripts queued for the main thread have run before the last
     * one is read.
     */
    private fun js() = shadowOf(getMainLooper()).idle().let { shadowOf(webView).lastEvaluatedJavascript }

    @Test
    fun initializeAddsNewPlacementsAndUpdatesKnownOnes() {
        // A placement fetched before initialization is reused: afterwards "a" keeps the same
        // object but gains type A and the new delegator.
        val known = controller.getPlacement("a")
        val json = """[{"name":"a","type":"A"},{"name":"b","type":"B"}]"""
        val delegator = object : PlacementImpl.PlacementDelegator {}
        controller.initializePlacements(json, delegator)
        assertEquals("var HYPRPlacementController = new PlacementController($json);", js())
        assertEquals(listOf("a" to "A", "b" to "B"), controller.placements.map { it.placementName to it.placementType })
        assertSame(delegator, (known as PlacementImpl).placementDelegator)
        // Malformed JSON propagates as JSONException.
        assertThrows(JSONException::class.java) { controller.initializePlacements("[{", delegator) }
    }

    @Test
    fun loadAdCallsTheJsController() {
        controller.loadAd("a\"b")
        // The quote is escaped, so the whole name stays one JS string literal.
        assertEquals("""HYPRPlacementController.loadAd("a\"b", {"key":"inventoryCheck"})""", js())
    }

    @Test
    fun jsCallbacksOnAnUnknownPlacementKeepItAndTellItsListener() {
        val listener = shadowOf(webView).getJavascriptInterface("HYPRPlacementListener") as PlacementManager
        val placement = controller.getPlacement("a")
        assertSame(placement, controller.getPlacement("a"))
        val heard = mutableListOf<String>()
        placement.listener = object : PlacementListener {
            override fun onAdAvailable(placement: Placement) { heard += "available ${placement.isAvailable}" }
            override fun onAdNotAvailable(placement: Placement) { heard += "none ${placement.isAvailable}" }
            override fun onAdExpired(placement: Placement) { heard += "expired ${placement.isAvailable}" }
        }
        with(listener) {
            onLoadAdSuccess("a", false)
            onLoadAdSuccess("a", true)
            onLoadAdFailure("a", "no fill")
            onLoadAdSuccess("a", true)
            onAdExpired("a")
            onLoadAdSuccess("a", true)
            onAdCleared("a")
        }
        js()
        // Seven calls give six entries. Each success reports according to its flag, failure and
        // expiry report false, and onAdCleared tells the listener nothing but still leaves
        // isAvailable false.
        assertEquals(listOf("none false", "available true", "none false", "available true", "expired false", "available true"), heard)
        assertFalse(placement.isAvailable)
    }
}
