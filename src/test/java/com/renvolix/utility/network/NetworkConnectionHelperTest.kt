/*
 * Robolectric tests of NetworkConnectionHelper. They cover status changes on the shadowed
 * ConnectivityManager, the same changes through broadcasts with SDK_INT forced to 23, and the
 * internet check against a local port. Every callback value lands in heard, which is compared in
 * order.
 */
package com.renvolix.utility.network

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper.getMainLooper
import com.solrodex.chili.multidex.ChiliMultidexSupportActivity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class NetworkConnectionHelperTest {

	private val heard = mutableListOf<Any>()
	private val app = Robolectric.buildActivity(ChiliMultidexSupportActivity::class.java).setup().get()
	private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
	private val network = shadowOf(connectivity)

	private fun create(port: Int) = NetworkConnectionHelper.CreateInstance("localhost", port) { heard += it }

	@Test
	fun statusFollowsTheDefaultNetworkUntilShutDown() {
		val helper = create(1)
		network.setDefaultNetworkActive(false)
		network.setDefaultNetworkActive(true)
		network.setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
		network.setDefaultNetworkActive(true)
		helper.ShutDown()
		network.setDefaultNetworkActive(false)
		// Trace: inactive gives 0, active again on the starting network gives 2, and active on
		// Wi-Fi gives 1. The change made after ShutDown is not heard.
		assertEquals(listOf(0, 2, 1), heard)
	}

	@Test
	fun statusBelowSdk24ComesThroughTheReceiverUntilShutDown() {
		setStaticField(Build.VERSION::class.java, "SDK_INT", 23)
		val helper = create(1)
		val broadcast = { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); shadowOf(getMainLooper()).idle() }
		broadcast()
		network.setActiveNetworkInfo(null)
		broadcast()
		helper.ShutDown()
		broadcast()
		// The first broadcast reports 2, the null NetworkInfo reports 0, and the broadcast after
		// ShutDown adds nothing.
		assertEquals(listOf(2, 0), heard)
	}

	@Test
	fun internetCheckAnswersWhetherTheHostAcceptsAConnection() {
		// The first check runs while the server socket is still open, so it connects. After use
		// closes the socket, the same port refuses, giving false with ERROR_CONNECTION_FAILED.
		val port = ServerSocket(0).use { check(it.localPort); it.localPort }
		check(port)
		assertEquals(listOf(true, 0, false, InternetCheckRequest.ERROR_CONNECTION_FAILED), heard)
	}

	private fun check(port: Int) {
		val size = heard.size
		create(port).IsConnectedToInternet({ connected, errorCode -> heard.addAll(listOf(connected, errorCode)) }, 2f)
		// Waits up to 500 rounds of 10 ms each. Each round idles the main looper so the posted
		// callback can run. Sleeping stops once heard grows.
		repeat(500) { if (heard.size == size) Thread.sleep(10).also { shadowOf(getMainLooper()).idle() } }
	}
}
