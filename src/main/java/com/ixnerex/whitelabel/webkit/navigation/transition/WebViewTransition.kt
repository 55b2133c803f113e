/*
 * Holds no state; the whole transition is one call to WebViewBackNavigator.goBackSafely on the
 * given WebView.
 */
package com.ixnerex.whitelabel.webkit.navigation.transition

import android.webkit.WebView

/** Brings the web screen shown again after a stack reset back to its first reachable page. */
object WebViewTransition {
    fun applyTransition(webView: WebView) {
        WebViewBackNavigator.goBackSafely(webView)
    }
}
