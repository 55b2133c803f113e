package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PageFinishedState(
    private val webView: WebView?,
    private val url: String?
) : PageLoaderStateHandler {
    override fun handle(fragmentView: WLFragmentView) {
        // Order: hide the loading view, show the web view, dismiss an earlier error, then refresh the
        // toolbar visibility.
        fragmentView.hideLoadingView()
        fragmentView.showWebView()
        fragmentView.dismissErrorView()
        fragmentView.refreshToolbarVisibility()
        Logger.log("DepegarWLFragment", "URL : $url finished")
    }
}
