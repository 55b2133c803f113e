/*
 * Handles page-load callbacks: each finished URL goes to loadUrl, and every page-loader state
 * handler acts on this fragment.
 */
package com.ixnerex.whitelabel.webkit.ui.wlfragment

import android.webkit.WebView
import com.ixnerex.whitelabel.webkit.core.client.WebClientListener
import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PageLoaderStateHandler

/**
 * Abstract WLFragment which handles web loader
 * In addition to allows use pageloader hooks.
 *
 */
abstract class PageLoaderFragment : WebViewContextFragment(), WebClientListener {

    override fun onPageFinished(webView: WebView?, url: String?, isReload: Boolean?) {
        loadUrl(url)
        // Only while resumed; the back callback is enabled just when the web view has history.
        if (isResumed && webView != null) {
            onBackPressedCallback.isEnabled = webView.canGoBack()
            updateNavigationState()
            updateToolbarVisibility()
        }
    }


    override fun addPageLoaderHandler(state: PageLoaderStateHandler) {
        state.handle(this)
    }

}
