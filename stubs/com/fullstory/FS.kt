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

    // A WebView with no client set has the platform's plain one.
    @JvmStatic
    fun getWebViewClient(webView: WebView): WebViewClient = webView.webViewClient ?: WebViewClient()

    @JvmStatic
    fun log_d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun log_i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun log_i(tag: String, message: String, error: Throwable) {
        Log.i(tag, message, error)
    }

    @JvmStatic
    fun log_w(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun log_e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun okhttp_addInterceptors(builder: OkHttpClient.Builder) {
    }
}
