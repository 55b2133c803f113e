/*
 * Sets WLEnvironment.userAgentBrandName from the host application's label, read through the
 * PackageManager, or from a fixed fallback name when no context or package manager is available.
 * updateAppName is the entry point: getAppInfo picks the API variant by SDK level, and
 * setDefaultName logs and writes the fallback.
 */
package app.webkit

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import logging.Logger

/**
 * Resolver of application name used to define the userAgentBrand name
 */
object AppNameResolver {

    private const val TAG = "AppNameCalculator"
    private const val DEFAULT_APP_NAME = "external"

    /**
     * Get Application info of the app where whitelabel is being used
     */
    @Suppress("DEPRECATION")
    private fun getAppInfo(manager: PackageManager, context: Context): ApplicationInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            /**
             * On Android 13 and later the overload taking an ApplicationInfoFlags object is used.
             * Older versions use the int overload with no flags.
             */
            manager.getApplicationInfo(
                context.packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        else
            manager.getApplicationInfo(context.packageName, 0)

    private fun setDefaultName() {
        Logger.log(TAG, "setDefaultValue() :: $DEFAULT_APP_NAME")
        WLEnvironment.userAgentBrandName = DEFAULT_APP_NAME
    }

    /**
     * Update userAgentBrand name
     */
    fun updateAppName(contextApp: Context?) {
        contextApp?.apply {
            packageManager?.let { manager ->
                val appName = manager.getApplicationLabel(getAppInfo(manager, this)).toString()
                Logger.log(TAG, "setting result :: $appName")
                WLEnvironment.userAgentBrandName = appName
                return
            }
        }
        setDefaultName()
    }
}
