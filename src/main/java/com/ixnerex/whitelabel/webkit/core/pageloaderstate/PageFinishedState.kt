package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PageFinishedState(
    private val webView: WebView?,
    private val url: String?
) : PageLoaderStateHandler {
    override fun handle(wlWebViewContext: WLFragmentView) {
        // Order: reload, refresh, then finish the fragment.
        wlWebViewContext.reload()
        wlWebViewContext.refresh()
        wlWebViewContext.finishFragment()
        Logger.log("DepegarWLFragment", "URL : $url finished")
    }
}
