// Stand-in for the FullStory session-recording SDK (com.fullstory.FS), which is not served here:
// only the members this code calls. It records nothing; the WebView hooks do what the plain calls do,
// and its log calls go to android.util.Log.
package com.fullstory

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

object FS {
    @JvmStatic
    fun trackWebView(webView: WebView) {
    }

    @JvmStatic
    fun setWebViewClient(webView: WebView, client: WebViewClient) {
        webView.webViewClient = client
    }

    @JvmStatic
    fun log_d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
