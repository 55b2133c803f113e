package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PageLoadingState(
    private val webView: WebView?,
    private val url: String?
) : PageLoaderStateHandler {
    override fun handle(fragmentView: WLFragmentView) {
        // Hides the web view, then resets the bar colour, fullscreen mode and search box.
        fragmentView.hideWebView()
        fragmentView.resetBarState()
        Logger.log("DepegarWLFragment", "URL : $url is loading")
    }
}
