/*
 * A back-press callback that first asks an optional interceptor and otherwise steps back once in
 * the WebView history. It is created disabled, and after each press its enabled state is set to
 * whether the WebView can still go back.
 */
package webview.history

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import logging.Logger

internal class WebViewBackHandler(
    private val webView: WebView,
    private val interceptor: WebViewBackInterceptor?
) : OnBackPressedCallback(false) {

    init {
        Logger.debug("OnBackPressedHandler", "INIT :: WLWebViewBackHandler $this")
    }

    override fun handleOnBackPressed() {
        val shouldInterceptIt = interceptor?.shouldIntercept(webView) == true
        val canGoBack = webView.canGoBack()
        val url = webView.url

        Logger.debug(
            "OnBackPressedHandler",
            "handleOnBackPressed() :: WLWebViewBackHandler $this " +
                    "\n canGoBack :: $canGoBack " +
                    "\n shouldInterceptIt :: $shouldInterceptIt " +
                    " \n url :: $url"
        )

        // When the interceptor reports true, it has already handled the press, so no goBack
        // happens here.
        if (webView.canGoBack() && !shouldInterceptIt) {
            webView.goBack()
        } else {
            Logger.debug("OnBackPressedHandler", "Unexpected: onBackPressedCallback enabled but webView.canGoBack() returns false $this")
        }

        // This is re-read after goBack, so the callback turns itself off once no history is left
        // behind the new entry.
        isEnabled = webView.canGoBack()
    }

    interface WebViewBackInterceptor {
        fun shouldIntercept(webView: WebView): Boolean
    }
}
