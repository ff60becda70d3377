/*
 * A runnable walk-through that prints each step rather than asserting. It launches the activity,
 * runs the network helper with one internet check, then drives the placement controller through a
 * WebView engine. Host, port and the placements JSON can be overridden with system properties.
 * Without a listener at host:port, the check prints false with a failure code.
 */
package com.solrodex.chili.multidex

import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.webkit.WebView
import com.hyprmx.android.sdk.placement.*
import com.renvolix.utility.network.NetworkConnectionHelper
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import placement.controller.*
import sdk.internal.core.impl.js.WebViewJsEngine

@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val app = Robolectric.buildActivity(ChiliMultidexSupportActivity::class.java).setup()
        println("Launched at ${ChiliMultidexSupportActivity.EpochLaunchDateInMillis} ms in ${UnityPlayer.currentActivity}")
        val idle = { shadowOf(getMainLooper()).idle() }

        // The plug-in, while the network goes and comes back.
        val host = System.getProperty("host", "localhost")
        val port = Integer.getInteger("port", 8080)
        val helper = NetworkConnectionHelper.CreateInstance(host, port) { println("Network status: $it") }
        var answer = ""
        helper.IsConnectedToInternet({ connected, errorCode -> answer = "$connected, error code $errorCode" }, 2f)
        shadowOf(app.get().getSystemService(ConnectivityManager::class.java)).apply {
            // Toggling the shadowed default network makes the helper print a status for each
            // change.
            setDefaultNetworkActive(false)
            setDefaultNetworkActive(true)
        }
        // The answer is posted to the main thread, so it only arrives when the looper is idled
        // between sleeps.
        while (answer == "") Thread.sleep(10).also { idle() }
        println("Internet via $host:$port: $answer")
        helper.ShutDown()

        // The ad SDK, then the ad server's script.
        val webView = WebView(app.get())
        // Only the most recent script is kept, which is why it is printed after every call.
        val printJs = { idle(); println("JS: ${shadowOf(webView).lastEvaluatedJavascript}") }
        val controller = PlacementController(WebViewJsEngine(webView)) { mapOf("key" to it) }
        controller.initializePlacements(System.getProperty("placements", """[{"name":"rewarded","type":"REWARDED"},{"name":"banner","type":"BANNER"}]"""),
            object : PlacementImpl.PlacementDelegator {})
        printJs()
        for (placement in controller.placements) {
            placement.listener = object : PlacementListener {
                override fun onAdAvailable(placement: Placement) = println("${placement.placementName}: ad available")
                override fun onAdNotAvailable(placement: Placement) = println("${placement.placementName}: no ad")
                override fun onAdExpired(placement: Placement) = println("${placement.placementName}: ad expired")
            }
            controller.loadAd(placement.placementName)
            printJs()
        }
        // The object registered under this name takes the JS callbacks. Calling it directly plays
        // the ad server: the first placement gets an ad and the others fail with no fill.
        val js = shadowOf(webView).getJavascriptInterface("HYPRPlacementListener") as PlacementManager
        controller.placements.forEachIndexed { i, it ->
            if (i == 0) js.onLoadAdSuccess(it.placementName, true) else js.onLoadAdFailure(it.placementName, "no fill")
        }
        // Runs any listener callbacks still queued on the main looper before the activity closes.
        idle()

        app.destroy()
        println("Closed")
    }
}
