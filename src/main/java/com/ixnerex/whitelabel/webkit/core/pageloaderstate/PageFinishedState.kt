package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

class PageFinishedState(
    private val webView: WebView?,
    private val url: String?
) : PageLoaderStateHandler {
    override fun handle(fragmentView: WLFragmentView) {
        // Order: reload, refresh, dismiss an earlier error, then finish the fragment.
        fragmentView.reload()
        fragmentView.refresh()
        fragmentView.dismissErrorView()
        fragmentView.finishFragment()
        Logger.log("DepegarWLFragment", "URL : $url finished")
    }
}
