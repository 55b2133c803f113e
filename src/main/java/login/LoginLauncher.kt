/*
 * setPackage keeps the intent inside the host's own package, so another app that answers ACTION is
 * never chosen. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application
 * context, not an Activity. A missing activity is caught and logged as an error along with the
 * exception.
 */
package login

import android.content.ActivityNotFoundException
import android.content.Intent
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import logging.Logger

/**
 * Opens the host app's sign-in screen: the activity of the host's package that answers [ACTION].
 * Sign-in itself is the host's; without such an activity (or before initialize) it only logs.
 */
object LoginLauncher {
    const val ACTION = "com.ixnerex.whitelabel.webkit.action.LOGIN"

    fun launch() {
        val application = WLEnvironment.application ?: return Logger.error("LoginLauncher :: not initialized")
        try {
            application.startActivity(
                Intent(ACTION).setPackage(application.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            Logger.error("LoginLauncher :: the host app has no login screen", e)
        }
    }
}
