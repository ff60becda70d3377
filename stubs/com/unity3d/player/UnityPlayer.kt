// Stand-in for the Unity engine's player view: no engine, nothing drawn.
package com.unity3d.player

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

class UnityPlayer(activity: Activity) : FrameLayout(activity) {

    init {
        currentActivity = activity
        addView(View(activity))
    }

    /**
     * Does nothing here, unlike Unity's quit, which shuts the engine down.
     */
    fun quit() {}

    companion object {
        @JvmField
        var currentActivity: Activity? = null
    }
}
