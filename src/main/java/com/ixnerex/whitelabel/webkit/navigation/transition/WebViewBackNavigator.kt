package com.ixnerex.whitelabel.webkit.navigation.transition

import android.webkit.WebView

object WebViewBackNavigator {

    fun goBackSafely(webView: WebView) {
        val backForwardList = webView.copyBackForwardList()
        val currentIndex = backForwardList.currentIndex

        if (currentIndex > 0) {
            // Starts at the oldest entry, e.g. index 3 gives -3; reaching 0 means nothing is
            // reachable and nothing happens.
            var offset = -currentIndex

            // Move towards the current entry until a reachable history entry is found
            while (!webView.canGoBackOrForward(offset) && offset < 0) {
                offset++
            }

            if (offset < 0) {
                webView.goBackOrForward(offset)
            }

        }
    }

}
