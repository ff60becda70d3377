// Stand-in for Play Core's missing-splits check (not served here): it disables the app when
// the manifest's meta-data requires splits and none is installed.
package com.google.android.play.core.missingsplits

import android.content.Context
import android.content.pm.PackageManager

fun interface MissingSplitsManager {
    fun disableAppIfMissingRequiredSplits(): Boolean
}

object MissingSplitsManagerFactory {
    @JvmStatic
    fun create(context: Context) = MissingSplitsManager {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val missing = info.metaData?.getBoolean("com.android.vending.splits.required") == true && info.splitNames.isNullOrEmpty()
        if (missing) {
            context.packageManager.setApplicationEnabledSetting(info.packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        }
        missing
    }
}
