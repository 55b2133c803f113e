/*
 * Opens tel: links from a WebView in the dialer through ACTION_DIAL, which fills in the number
 * without placing the call.
 */
package app.webkit.interceptor

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import logging.Logger

class TelUrlInterceptor() : RequestInterceptor {
    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        if (request?.url?.scheme == TEL_SCHEMA) {
            val intent = Intent(Intent.ACTION_DIAL, request.url)
            try {
                webView?.context?.startActivity(intent)
                // True is returned only after startActivity succeeds; if it throws, the error is
                // logged and false leaves the URL to the WebView.
                return true
            } catch (exception: Exception) {
                Logger.logException(exception, TelUrlInterceptor::class.simpleName, "Exception trying to make a phone call")
            }
        }
        return false
    }

    private companion object {
        private const val TEL_SCHEMA = "tel"
    }
}
