/*
 * Redirects WebView navigations that match a configured pair of current-path and next-path
 * patterns to a URI handler, passing along the matched interceptor's custom WebView id. By default
 * the interceptors come from WebViewSettingRepository and are read when the handler is
 * constructed. The first matching interceptor in list order wins. If opening fails, the error is
 * logged and false lets the WebView load the request normally.
 */
package app.webkit.interceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import logging.Logger
import app.webview.WebViewSettingRepository
import app.webkit.urihandler.DefaultUriHandlerManager
import app.webkit.urihandler.UriHandlerManager
import com.ixnerex.whitelabel.webkit.navigation.webviewSettings.model.WebViewNavigationInterceptor

class NavigationInterceptorHandler(
    private val uriHandlerManager: UriHandlerManager = DefaultUriHandlerManager(),
    private val navigationInterceptors: List<WebViewNavigationInterceptor>? = WebViewSettingRepository().buildWebViewSettings().navigationInterceptors
) : RequestInterceptor {

    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        val context = webView?.context
        val currentUrlPath = webView?.originalUrl?.let { webView.url?.let { url -> Uri.parse(url).path } }
        val requestUrlPath = request?.url?.path
        // Without both paths no interceptor is tried and false is returned.
        if (currentUrlPath != null && requestUrlPath != null) {
            navigationInterceptors?.firstOrNull { it.matches(currentUrlPath, requestUrlPath) }?.let {
                Logger.debug("HandlerWebViewUrlInterceptor", "navigationInterceptor matches currentRegex=${it.currentRegex} nextRegex=${it.nextRegex}")
                try {
                    uriHandlerManager.openUri(request!!.url, it.customWebViewId, context = context)
                    return true
                } catch (exception: Exception) {
                    Logger.error("Error starting Activity for uri=${request?.url}", exception)
                }
            }
        }
        return false
    }
}
