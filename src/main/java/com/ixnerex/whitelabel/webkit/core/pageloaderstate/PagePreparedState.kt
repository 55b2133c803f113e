package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PagePreparedState(
    private val webView: WebView?,
    private val uri: Uri?
) : PageLoaderStateHandler {
    override fun handle(wlWebViewContext: WLFragmentView) {
        // Goes back when the WebView is null or has no URL yet.
        if (webView?.url == null) {
            wlWebViewContext.goBack()
        }
        // Loading is shown and hidden at once, so it ends hidden before the load starts.
        wlWebViewContext.showLoading()
        wlWebViewContext.hideLoading()
        wlWebViewContext.loadUrl(uri?.toString())
        Logger.log("DepegarWLFragment", "URL : $uri is prepared")
    }
}
