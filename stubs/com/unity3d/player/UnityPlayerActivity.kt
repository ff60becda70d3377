// Stand-in for the Unity engine's activity, showing the player.
package com.unity3d.player

import android.app.Activity
import android.os.Bundle

/**
 * Unlike Unity's activity, this stub forwards no later lifecycle events to the player.
 */
open class UnityPlayerActivity : Activity() {

    @JvmField
    protected var mUnityPlayer: UnityPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUnityPlayer = UnityPlayer(this)
        setContentView(mUnityPlayer)
    }
}
