/*
 * failed is set afresh when each page starts and is raised by a lost network or a main-frame
 * error. onPageFinished then shows either the page container or the reload area, and fills the
 * loyalty field only for a page that did not fail.
 */
package support

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.booking.inapplibrary.InAppActivity

/**
 * Shows the page, or the reload area when there is no network or the page failed to load; fills
 * the loyalty field when a page finishes and shows the back button while the WebView can go back.
 */
class InAppWebViewClient(
    private val activity: InAppActivity,
    private val webView: WebView,
    private val reloadArea: ViewGroup,
    private val container: ViewGroup,
    private val backButton: ImageView,
    private val loyaltyId: String?
) : WebViewClient() {
    private var failed = false

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        failed = !InAppActivity.isNetworkAvailable(activity)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // Checked again because the network can drop while the page loads.
        if (!InAppActivity.isNetworkAvailable(activity)) failed = true
        showPage(!failed)
        if (!failed) InAppActivity.fillLoyaltyField(view, loyaltyId)
        // Evaluated on each finished page, so going back to the first page hides the button again.
        backButton.visibility = if (webView.canGoBack()) View.VISIBLE else View.GONE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors for subresources such as images or scripts leave the page shown; only a
        // main-frame error swaps in the reload area.
        if (request.isForMainFrame) {
            failed = true
            showPage(false)
        }
    }

    private fun showPage(shown: Boolean) {
        container.visibility = if (shown) View.VISIBLE else View.GONE
        reloadArea.visibility = if (shown) View.GONE else View.VISIBLE
    }
}
