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
     * Starts false, so a crash before the first setVisible(true) counts as hidden and resets the
     * WebView.
     */
    private var isVisible: Boolean = false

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

        // A hidden WebView is reset before its visibility is set to false. A visible one is not
        // reset.
        if (!isVisible) {
            // WebView is not visible - reset it
            listener.reset()
            listener.updateVisibility(false)
        } else {
            // WebView is visible
            listener.updateVisibility(true)
        }

        return true
    }

    fun setVisible(visible: Boolean) {
        isVisible = visible
    }
}
