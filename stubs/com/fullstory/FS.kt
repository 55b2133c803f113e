// Stand-in for the FullStory session-recording SDK (com.fullstory.FS), which is not served here:
// only the members this code calls. It records nothing; the WebView hooks do what the plain calls do,
// its log calls go to android.util.Log, and it adds no OkHttp interceptor.
package com.fullstory

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.OkHttpClient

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

    @JvmStatic
    fun log_w(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun okhttp_addInterceptors(builder: OkHttpClient.Builder) {
    }
}
