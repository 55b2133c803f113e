/*
 * The method has the shape of WebViewClient.shouldOverrideUrlLoading, but the WebView and the
 * request may both be null, so implementations check them.
 */
package app.webkit.interceptor

import android.webkit.WebResourceRequest
import android.webkit.WebView

/** Takes a navigation of the WebView out of it; true when it handled the request. */
interface RequestInterceptor {
    fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean
}
