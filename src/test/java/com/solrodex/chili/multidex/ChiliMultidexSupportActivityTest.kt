/*
 * Tests the launch activity. A normal setup puts a UnityPlayer first in the content view, sets
 * currentActivity and a positive launch time, and destroy empties the player. When meta-data
 * requires splits and none is installed, create disables the package and finishes.
 */
package com.solrodex.chili.multidex

import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.os.Bundle
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChiliMultidexSupportActivityTest {

    private val app = Robolectric.buildActivity(ChiliMultidexSupportActivity::class.java)

    @Test
    fun launchStartsThePlayerAndCloseRemovesItsViews() {
        val player = app.setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as UnityPlayer
        assertSame(app.get(), UnityPlayer.currentActivity)
        assertTrue(ChiliMultidexSupportActivity.EpochLaunchDateInMillis > 0)
        app.destroy()
        assertEquals(0, player.childCount)
    }

    @Test
    fun launchWithRequiredSplitsMissingDisablesTheAppAndStops() {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        // The requirement goes into the package's own meta-data, which the missing-splits check
        // reads through getApplicationInfo.
        shadowOf(packageManager).getInternalMutablePackageInfo("com.solrodex.chili").applicationInfo!!.metaData =
            Bundle().apply { putBoolean("com.android.vending.splits.required", true) }
        app.create()
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, packageManager.getApplicationEnabledSetting("com.solrodex.chili"))
        assertTrue(app.get().isFinishing)
    }
}
