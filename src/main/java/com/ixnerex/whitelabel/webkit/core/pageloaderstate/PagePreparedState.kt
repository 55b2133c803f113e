package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PagePreparedState(
    private val webView: WebView?,
    private val uri: Uri?
) : PageLoaderStateHandler {
    override fun handle(fragmentView: WLFragmentView) {
        // Shows the loading view when the WebView is null or has no URL yet.
        if (webView?.url == null) {
            fragmentView.showLoadingView()
        }
        // The bar is reset and the web view hidden before the load starts.
        fragmentView.resetBarState()
        fragmentView.hideWebView()
        fragmentView.loadUrl(uri?.toString())
        Logger.log("DepegarWLFragment", "URL : $uri is prepared")
    }
}
