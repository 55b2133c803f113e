/*
 * openUri first picks a context to start from. When that context is already a stacked web screen,
 * the URI opens inside it; otherwise a new one is started. Being open, the class lets subclasses
 * override openUri.
 */
package app.webkit.urihandler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity

/**
 * Opens the URI in a stacked web screen, from the given context or else the host application; from
 * a stacked web screen it is pushed there.
 */
open class DefaultUriHandlerManager : UriHandlerManager {
    override fun openUri(uri: Uri, customWebViewId: String?, context: Context?) {
        // With no context and no application set, the URI is dropped without any report.
        val from = context ?: WLEnvironment.application ?: return
        if (from is StackWebViewActivity) return from.open(uri, customWebViewId)
        val intent = StackWebViewActivity.createIntent(from, uri, customWebViewId)
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
    }
}
