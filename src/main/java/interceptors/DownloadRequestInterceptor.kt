/*
 * Only http and https links are checked. The URL's file extension is mapped to a MIME type, and a
 * non-HTML application/ type is passed to WLWebView's download listener with the WebView's user
 * agent. If any check fails, or the WebView is not a WLWebView with a listener, it returns false.
 */
package interceptors

import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.webkit.interceptor.RequestInterceptor
import com.ixnerex.whitelabel.webkit.core.webview.WLWebView

/**
 * A link to a file (a path whose extension names an application/ type, e.g. .pdf or .zip) goes to
 * the web screen's download listener instead of being opened as a page.
 */
class DownloadRequestInterceptor : RequestInterceptor {
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        if (url.scheme != "http" && url.scheme != "https") return false
        val extension = MimeTypeMap.getFileExtensionFromUrl(url.toString()).lowercase()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: return false
        // The html check excludes application/xhtml+xml, so such pages still load normally.
        if (!mimeType.startsWith("application/") || mimeType.contains("html")) return false
        val listener: DownloadListener = (webView as? WLWebView)?.downloadListener ?: return false
        listener.onDownloadStart(url.toString(), webView.settings.userAgentString, null, mimeType, -1)
        return true
    }
}
