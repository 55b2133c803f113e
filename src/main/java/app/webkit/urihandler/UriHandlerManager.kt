/*
 * Both default methods forward to openUri with no custom web-view id, and handle ignores its
 * navigation type, so implementers need to write only openUri.
 */
package app.webkit.urihandler

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model.NavigationType

/** Opens a URI of the web screen in a new web screen; every entry point goes through [openUri]. */
interface UriHandlerManager {
    /** [customWebViewId] names the custom settings of the new screen, if any. */
    fun openUri(uri: Uri, customWebViewId: String?, context: Context?)

    fun handleUri(uri: Uri, context: Context?) = openUri(uri, null, context)

    fun handle(uri: Uri, context: Context?, navigationType: NavigationType) = openUri(uri, null, context)
}
