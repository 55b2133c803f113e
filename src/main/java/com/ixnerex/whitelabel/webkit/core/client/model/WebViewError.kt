/*
 * Wraps a WebView request and its error and derives two flags when it is built. One flag says
 * whether the failure hit the main frame. The other says whether the error code is connect, host
 * lookup or timeout.
 */
package com.ixnerex.whitelabel.webkit.core.client.model

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient

import androidx.annotation.Keep

@Keep
class WebViewError(val request: WebResourceRequest?, val error: WebResourceError?) {

    val isForMainFrame: Boolean? = request?.isForMainFrame
    /**
     * Null when there is no error. A non-null error with any other code gives false, not null.
     */
    val isWebViewConnectionError: Boolean? = error?.let {
        WEBVIEW_CONNECTION_ERROR_CODES
            .contains(it.errorCode)
    }

    companion object {
        private val WEBVIEW_CONNECTION_ERROR_CODES = intArrayOf(
            WebViewClient.ERROR_CONNECT,
            WebViewClient.ERROR_HOST_LOOKUP,
            WebViewClient.ERROR_TIMEOUT
        )
    }
}
