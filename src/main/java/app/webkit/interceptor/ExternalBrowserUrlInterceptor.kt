/*
 * Sends WebView navigations to hosts outside WLEnvironment's domain list to an outside app through
 * ACTION_VIEW, but only when WLEnvironment enables that; returning true tells the WebView the load
 * is handled.
 */
package app.webkit.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment

class ExternalBrowserUrlInterceptor : RequestInterceptor {

    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return if (WLEnvironment.openExternalUrlInOtherBrowser) {
            openInExternalBrowser(request?.url, webView?.context)
        } else {
            false
        }
    }

    private fun isExternalHost(uri: Uri?): Boolean {
        val host = uri?.host
        val domain = if (uri != null && host?.startsWith("www.") == true) {
            uri.host?.substring(4)
        } else {
            uri?.host
        }
        // A null domain list makes every host count as internal (false); otherwise any host not in
        // the list counts as external.
        return WLEnvironment.domainList?.contains(domain)?.not() ?: false
    }

    private fun isWebUrl(url: String?) : Boolean {
        return !url.isNullOrBlank() && Patterns.WEB_URL.matcher(url).matches()
    }

    private fun openInExternalBrowser(uri: Uri?, context: Context?) : Boolean {
        // All three checks must pass; a URI that fails Patterns.WEB_URL stays in the WebView even
        // if its host is unlisted.
        if (uri != null && isExternalHost(uri) && isWebUrl(uri.toString())) {
            context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
            return true
        }
        return false
    }
}
