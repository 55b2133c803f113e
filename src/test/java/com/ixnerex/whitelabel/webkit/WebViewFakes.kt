/*
 * Test doubles for the WebView parts. request and error build the platform objects that tests hand
 * to a WebViewClient. RecordingScreen stands in for both the fragment's view and the client
 * listener: it logs each call as a string in calls, in order, and keeps the last retry action from
 * showErrorView so a test can run it. addPageLoaderHandler applies each handler to this screen at
 * once, so page states become recorded calls.
 */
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
    // Defaults to true, so errors built with it count as main-frame errors.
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
    /**
     * Set by showErrorView to its onRetry argument, which may be null.
     */
    var retry: (() -> Unit)? = null

    override fun resetBarState() { calls += "resetBarState" }
    override fun hideWebView() { calls += "hideWebView" }
    override fun refreshToolbarVisibility() { calls += "refreshToolbarVisibility" }
    override fun hideLoadingView() { calls += "hideLoadingView" }
    override fun showLoadingView() { calls += "showLoadingView" }
    override fun loadUrl(url: String?) { calls += "loadUrl $url" }
    override fun showWebView() { calls += "showWebView" }
    override fun showErrorView(code: Int?, onRetry: (() -> Unit)?) { calls += "showErrorView $code"; retry = onRetry }
    override fun dismissErrorView(keepShown: Boolean) { calls += "dismissErrorView" }
    override fun showToast(messageResId: Int, duration: Int) { calls += "showToast $messageResId" }
    override fun onMainFrameError() { calls += "onMainFrameError" }
    override fun onPageFinished(view: android.webkit.WebView?, url: String?, isReload: Boolean?) { calls += "onPageFinished $url" }
    override fun addPageLoaderHandler(pageLoaderStateHandler: PageLoaderStateHandler) = pageLoaderStateHandler.handle(this)
}
