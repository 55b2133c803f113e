/*
 * Updates the fragment view when a page load ends with an error. It hides loading, logs the error,
 * and reports main-frame failures, then shows an error view whose retry option depends on how
 * WebViewErrorHandler classifies the error.
 */
package com.ixnerex.whitelabel.webkit.core.pageloaderstate

import android.webkit.WebView
import androidx.annotation.Keep
import com.ixnerex.whitelabel.webkit.core.client.model.WebViewError
import com.ixnerex.whitelabel.webkit.core.errorhandler.WebViewErrorHandler
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import com.google.gson.Gson
import logging.Logger

/**
 * Holds the WebView, URL and error from a failed load. The WebView is used here only by the retry
 * callback, to reload.
 */
@Keep
class PageFinishedWithErrorState(
    private val webView: WebView?,
    private val url: String?,
    private val webViewError: WebViewError?
) : PageLoaderStateHandler {

    private fun showErrorWithRetryOption(errorCode: Int?, fragmentView: WLFragmentView) {
        // Retry shows the loading view first, then reloads the WebView held by this state.
        fragmentView.showErrorView(errorCode) {
            fragmentView.showLoadingView()
            webView?.reload()
        }
    }

    private fun showErrorWithoutRetryOption(errorCode: Int?, fragmentView: WLFragmentView) {
        fragmentView.showErrorView(errorCode)
    }

    override fun handle(fragmentView: WLFragmentView) {
        // Order: log, hide the loading view, refresh the toolbar visibility, report a main-frame
        // failure, then show the error view.
        Logger.log("DepegarWLFragment", "URL : $url finished with error, error : ${webViewError?.error?.description}")
        fragmentView.hideLoadingView()
        fragmentView.refreshToolbarVisibility()

        // Only main-frame errors are logged as exceptions and trigger onMainFrameError. Other
        // errors skip this block but still reach the error view below when they are parsed.
        if (webViewError?.isForMainFrame == true) {
            val error = Exception("WL Error in main frame")
            Logger.logException(
                error,
                PageFinishedWithErrorState::class.java.simpleName,
                "PageFinishedWithErrorState detect error in main frame",
                mapOf(
                    "WebViewErrorCode" to webViewError.error?.errorCode,
                    "Error" to Gson().toJson(webViewError),
                    "URL" to url
                )
            )

            fragmentView.onMainFrameError()
        }

        webViewError?.let {
            // The whole error is serialized with Gson on each call, and only when webViewError is
            // not null.
            Logger.logAttributes("DepegarWLFragment", mapOf("error" to Gson().toJson(it)))
        }

        // When handleError returns null, no error view is shown, so the view is left with loading
        // hidden and the toolbar refreshed.
        val parsedError = WebViewErrorHandler.handleError(webViewError)
        parsedError?.let { wlError ->
            if (wlError.isRetryable) {
                showErrorWithRetryOption(wlError.errorCode, fragmentView)
            } else {
                showErrorWithoutRetryOption(wlError.errorCode, fragmentView)
            }
        }
    }
}
