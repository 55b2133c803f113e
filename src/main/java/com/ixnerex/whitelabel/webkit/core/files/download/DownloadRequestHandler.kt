/*
 * download builds one DownloadManager request and enqueues it. It then logs the request and
 * registers a feedback listener with the completion receiver under the returned id. Callers get
 * the same id back.
 */
package com.ixnerex.whitelabel.webkit.core.files.download

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil
import app.webview.download.WebViewDownloadListener
import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView
import logging.Logger

/**
 * Enqueues a file of the page with DownloadManager, with the page's user agent and cookies, into
 * the public Downloads folder; the screen shows how it ended.
 */
class DownloadRequestHandler(
    private val completeDownload: CompleteDownloadBroadcastReceiver,
    private val downloadManager: DownloadManager,
    private val userFeedback: WLFragmentView,
) {
    fun download(url: String, userAgent: String?, contentDisposition: String?, mimeType: String?): Long {
        // URLUtil.guessFileName derives the name from the Content-Disposition header, the URL and
        // the MIME type. The same name serves as both the title and the target file name.
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimeType)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        // A null user agent, or a null cookie string below, leaves that header out.
        userAgent?.let { request.addRequestHeader("User-Agent", it) }
        // Cookies come from the WebView's CookieManager, so the request sends what the WebView
        // holds for this URL.
        CookieManager.getInstance().getCookie(url)?.let { request.addRequestHeader("Cookie", it) }
        val id = downloadManager.enqueue(request)
        Logger.i("WEBVIEW_DOWNLOAD_STARTING", mapOf("message" to "Download enqueued", "id" to id, "file" to fileName))
        // The listener can be keyed only after enqueue has returned the id; a completion broadcast
        // handled before this line would find no listener.
        completeDownload.listen(id, WebViewDownloadListener(feedbackEnabled = true, userFeedback = userFeedback))
        return id
    }
}
