/*
 * Handles web-view download results by logging them and, when feedbackEnabled is true, showing
 * feedback through the WLFragmentView: an error view on failure or a long toast on success. Only
 * completion is passed on to the optional delegate.
 */
package app.webview.download

import android.net.Uri
import android.widget.Toast
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import download.DownloadStatusListener
import logging.Logger
import resources.AppStrings

class WebViewDownloadListener(
    private val feedbackEnabled: Boolean,
    private val userFeedback: WLFragmentView,
    private val delegate: DownloadStatusListener? = null,
) : DownloadStatusListener {

    /**
     * The delegate is not told about failures, and id and reason are not used.
     */
    override fun onDownloadFailed(id: Long, reason: Int) {
        Logger.i("WEBVIEW_DOWNLOAD_STARTING", mapOf("message" to "Download  Error!"))
        if (feedbackEnabled) {
            userFeedback.showErrorView(AppStrings.downloadError)
        }
    }

    override fun onDownloadComplete(file: Uri, id: Long) {
        // Runs before logging and user feedback, and is skipped when delegate is null.
        delegate?.onDownloadComplete(file, id)
        Logger.i("WEBVIEW_DOWNLOAD_STARTING", mapOf("message" to "Download Success!"))
        if (feedbackEnabled) userFeedback.showToast(
            AppStrings.downloadSuccess,
            Toast.LENGTH_LONG,
        )
    }
}
