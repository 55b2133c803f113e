package app.clientinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class PackageInfoHelper private constructor() {

    /**
     * The package info of the running app; null when the package manager does not know it.
     */
    fun getPackageInfo(context: Context): PackageInfo? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    companion object {
        val instance = PackageInfoHelper()
    }
}
