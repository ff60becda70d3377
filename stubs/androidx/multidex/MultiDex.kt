// Stand-in for androidx.multidex.MultiDex (not served here).
package androidx.multidex

import android.content.Context

/**
 * Below API 21 the real MultiDex.install loads the secondary dex files, whereas this stub never
 * does anything.
 */
object MultiDex {
    // From API 21 the VM loads every dex file itself: nothing to install.
    @JvmStatic
    fun install(context: Context) {}
}
