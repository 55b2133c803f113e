/*
 * Turns WebView navigation callbacks into page-loader states sent to every WebClientListener.
 * shouldOverrideUrlLoading first lets interceptors claim a URL and otherwise emits a prepared
 * state. onPageStarted resets the stored error, injects event listeners and emits a loading state.
 * onPageFinished then emits a finished or finished-with-error state, depending on whether
 * onReceivedError stored a main-frame error after that start. SSL errors cancel the load, and
 * render-process loss goes to a separate handler.
 */
package com.ixnerex.whitelabel.webkit.core.client

import app.webkit.interceptor.RequestInterceptor
import app.webview.crash.RenderProcessErrorHandler

import webview.WebViewCleaner

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.client.model.WebViewError
import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PageFinishedState
import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PageFinishedWithErrorState
import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PageLoadingState
import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PagePreparedState
import com.google.gson.Gson

import logging.Logger

@Keep
internal class WLClient(
        private val interceptorList: List<RequestInterceptor>?,
        private val pageLoaderList: List<WebClientListener>,
        private val pageFinishJsConfigurator: OnPageFinishJsConfigurator?,
        private val startPageJsConfigurator: OnStartPageJsConfigurator?,
        private val renderProcessErrorHandler: RenderProcessErrorHandler
) : WebViewClient() {

    /**
     * Set only by main-frame errors and cleared at each page start, so it reflects only the
     * current navigation.
     */
    private var webViewError: WebViewError? = null

    /**
     * Each history update, reloads included, calls every listener's onPageFinished directly with
     * the reload flag, apart from the state objects sent below.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        pageLoaderList.forEach {
            it.onPageFinished(view, url, isReload)
        }
    }

    /**
     * The elvis branch runs only when no error is stored, because run returns the Unit from
     * forEach, never null. The finish script is injected once per listener, so with two listeners
     * it runs twice.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        webViewError?.run {
            pageLoaderList.forEach {
                it.addPageLoaderHandler(PageFinishedWithErrorState(view, url, this))
            }
        } ?: pageLoaderList.forEach {
            //Not errors
            pageFinishJsConfigurator?.configure(view)
            it.addPageLoaderHandler(PageFinishedState(view, url))
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.log("DepegarWLFragment", "WLClient onPageStarted URL : $url" +
            " is prepared , error :: " + webViewError)
        // Cleared before anything else so an error from the previous page cannot mark this one as
        // failed.
        webViewError = null
        startPageJsConfigurator?.configure(view)
        pageLoaderList.forEach {
            it.addPageLoaderHandler(PageLoadingState(view, url))
        }
        // Skipped without a view and for about:blank; a null url is not equal to about:blank, so
        // it still clears.
        if (view != null && url != "about:blank") {
            WebViewCleaner.clearWLCache(view)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Subresource failures are ignored, so a missing image cannot turn the page into an error
        // state.
        if (request?.isForMainFrame == true) {
            val gson = Gson()
            Logger.logError(
                exception = Exception("WL onReceivedError in main frame"),
                className = WLClient::class.simpleName,
                ctx = mapOf(
                    "Request" to gson.toJson(request),
                    "ErrorResponse" to gson.toJson(error)
                )
            )
            webViewError = WebViewError(request, error)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        if (request?.isForMainFrame == true) {
            WebViewClientErrorTracker.trackReceivedHttpError(
                request = request,
                response = response,
                caller = "onReceivedHttpError",
                exception = Exception("WL onReceivedHttpError in main frame")
            )
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // Never load content whose certificate failed validation.
        handler.cancel()
        Logger.logError(
            exception = Exception("WebView Ssl error"),
            className = WLClient::class.simpleName,
            logText = "Gets the most severe SSL error ${error.primaryError}"
        )
    }

    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail
    ): Boolean {
        renderProcessErrorHandler.onRenderProcessGone(view, detail)
        // Returning true tells WebView the crash was handled so the app process keeps running; the
        // crashed view cannot be reused.
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The first interceptor that returns true cancels WebView's own load and skips the later
        // interceptors and the prepared state.
        interceptorList?.forEach {
            if (it.shouldOverrideUrlLoading(view, request)) {
                return true
            }
        }

        pageLoaderList.forEach {
            it.addPageLoaderHandler(PagePreparedState(view, request?.url))
        }
        // The default returns false, so WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
