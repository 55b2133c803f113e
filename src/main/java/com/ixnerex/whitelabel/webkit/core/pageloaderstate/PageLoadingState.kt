package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PageLoadingState(
    private val webView: WebView?,
    private val url: String?
) : PageLoaderStateHandler {
    override fun handle(fragmentView: WLFragmentView) {
        // Hides before showing, so the loading indicator is always left visible.
        fragmentView.hideLoading()
        fragmentView.showLoading()
        Logger.log("DepegarWLFragment", "URL : $url is loading")
    }
}
