package app.webview.crash

import logging.Logger
import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView

/**
 * Handles WebView renderer process crashes.
 * Only logs the crash as an error if the WebView is currently visible to the user.
 */
class RenderProcessErrorHandler(
    private val url: Uri?,
    private val listener: RenderProcessListener
) {
    /**
     * Set by the fragment: true while it is resumed. Starts false, so a crash before the first
     * resume counts as hidden and recovers the WebView on resume.
     */
    var isFragmentVisible: Boolean = false
    private val isVisible: Boolean get() = isFragmentVisible

    /**
     * Handles renderer process crashes.
     * @return always true, the crash is handled here
     */
    fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        val currentUrl = url ?: view.url
        val isCrash = detail.didCrash()

        // Only crashes while visible are reported as errors. The info entry below is logged in
        // every case.
        if (isVisible) {
            Logger.error(
                exception = Exception("WebViewCrash"),
                from = "WebViewFragment",
                metadata = mapOf(
                    "message" to "Renderer crashed: didCrash=$isCrash",
                    "URL" to view.url,
                    "priority" to detail.rendererPriorityAtExit(),
                    "isVisible" to isVisible,
                    "isBottomSheetWebView" to false
                )
            )
        }

        Logger.info(
            tag = "WebViewCrash",
            metadata = mapOf(
                "message" to "RenderProcessErrorHandler :: onRenderProcessGone",
                "URL" to view.url,
                "isVisible" to isVisible,
                "isBottomSheetWebView" to false
            )
        )

        // A hidden WebView (a native screen on top) is recreated on resume. A visible one shows
        // the crash feedback and is recreated on the next back.
        if (!isVisible) {
            listener.shouldRecoverWebView(isNativeUI = true)
        } else {
            listener.showCrashFeedback()
            listener.shouldRecoverWebView(isNativeUI = false)
        }

        return true
    }
}
