/*
 * Turns each download the WebView offers into a confirmation dialog, and only the dialog's confirm
 * callback goes on to the request handler. From Android 10 on, or when the permission is already
 * held, the download runs at once. Otherwise it is parked and the permission requested, and the
 * grant callback runs it and clears it. The listener registers that callback with the requester
 * when it is constructed.
 */
package com.ixnerex.whitelabel.webkit.core.files.download

import android.os.Build
import android.webkit.DownloadListener
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.webkit.core.files.download.dialog.DownloadDialogCreator
import permission.PermissionRequester

/**
 * A file the page offers is downloaded after the user confirms it. Before Android 10 the download
 * also needs the storage permission, asked for when missing.
 */
class WLDownloadListener(
    private val activity: FragmentActivity,
    private val downloadRequestHandler: DownloadRequestHandler,
    private val storagePermission: PermissionRequester,
) : DownloadListener, PermissionRequester.PermissionListener {
    /**
     * Holds one download at most: a second offer confirmed before the grant replaces the first,
     * which is then lost.
     */
    private var pendingDownload: (() -> Unit)? = null

    init {
        storagePermission.addListener(this)
    }

    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        DownloadDialogCreator.createDialog(activity, null, null) {
            // The trailing Unit gives the lambda the () -> Unit type the slot needs, whatever
            // download returns.
            val download = { downloadRequestHandler.download(url, userAgent, contentDisposition, mimetype); Unit }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || storagePermission.hasPermission(activity)) {
                download()
            } else {
                pendingDownload = download
                storagePermission.requestPermission()
            }
        }.show()
    }

    override fun onPermissionGranted() {
        pendingDownload?.invoke()
        // Cleared after running, so a later grant with nothing parked does nothing.
        pendingDownload = null
    }
}
