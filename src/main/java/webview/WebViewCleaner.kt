/*
 * Passing true also deletes the cache's disk files, not only its memory.
 */
package webview

import android.webkit.WebView

/** Clears the web screen's WebView cache, so each page start fetches fresh content. */
object WebViewCleaner {
    fun clearWLCache(webView: WebView) {
        webView.clearCache(true)
    }
}
