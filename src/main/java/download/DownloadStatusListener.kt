/*
 * A failure reports the download id and its reason code; a completion reports the file's Uri and
 * the id.
 */
package download

import android.net.Uri

/** Hears how a DownloadManager download ended. */
interface DownloadStatusListener {
    fun onDownloadFailed(id: Long, reason: Int)

    fun onDownloadComplete(file: Uri, id: Long)
}
