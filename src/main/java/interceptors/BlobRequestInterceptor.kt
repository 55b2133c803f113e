/*
 * Returning true tells the WebView not to load the URL itself; any other scheme, or a null
 * request, returns false and the load goes on.
 */
package interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.webkit.interceptor.RequestInterceptor
import logging.Logger

/** blob: URLs live only inside the page: a navigation to one is stopped, not loaded as a page. */
class BlobRequestInterceptor : RequestInterceptor {
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        // The scheme is compared as given, case included, so only a lowercase "blob" matches.
        if (request?.url?.scheme != BLOB) return false
        Logger.debug("BlobRequestInterceptor", "blob navigation stopped :: ${request.url}")
        return true
    }

    private companion object {
        const val BLOB = "blob"
    }
}
