package com.ixnerex.whitelabel.webkit

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.ixnerex.whitelabel.webkit.core.client.WebClientListener
import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PageLoaderStateHandler
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView

/** A page request as the WebView hands it to its client. */
fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

fun error(code: Int) = object : WebResourceError() {
    override fun getErrorCode() = code
    override fun getDescription() = "error $code"
}

/** A screen that applies the page states to itself, as the fragment does, and records what it is told. */
class RecordingScreen : WLFragmentView, WebClientListener {
    val calls = mutableListOf<String>()
    var retry: (() -> Unit)? = null

    override fun showLoading() { calls += "showLoading" }
    override fun hideLoading() { calls += "hideLoading" }
    override fun finishFragment() { calls += "finishFragment" }
    override fun reload() { calls += "reload" }
    override fun goBack() { calls += "goBack" }
    override fun loadUrl(url: String?) { calls += "loadUrl $url" }
    override fun refresh() { calls += "refresh" }
    override fun showErrorView(code: Int?, onRetry: (() -> Unit)?) { calls += "showErrorView $code"; retry = onRetry }
    override fun dismissErrorView(keepShown: Boolean) { calls += "dismissErrorView" }
    override fun showToast(messageResId: Int, duration: Int) { calls += "showToast $messageResId" }
    override fun onMainFrameError() { calls += "onMainFrameError" }
    override fun onPageFinished(view: android.webkit.WebView?, url: String?, isReload: Boolean?) { calls += "onPageFinished $url" }
    override fun addPageLoaderHandler(pageLoaderStateHandler: PageLoaderStateHandler) = pageLoaderStateHandler.handle(this)
}
