/*
 * listen maps each enqueued download id to its listener. onReceive takes that listener out of the
 * map, queries DownloadManager for the id and calls exactly one listener method. An activity that
 * is not a LifecycleOwner never gets the receiver registered, so its listeners are never called.
 */
package com.ixnerex.whitelabel.webkit.core.files.download

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import app.broadcast.BroadcastReceiverRegistrar
import download.DownloadStatusListener

/**
 * Hears DownloadManager's completion broadcasts while the activity is started, and tells the
 * listener of each download it enqueued how the download ended.
 */
class CompleteDownloadBroadcastReceiver(activity: Activity) : BroadcastReceiver() {
    /**
     * Each id's listener is removed when its broadcast arrives, so a listener is called at most
     * once.
     */
    private val listeners = mutableMapOf<Long, DownloadStatusListener>()

    init {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(
            BroadcastReceiverRegistrar(activity, this, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        )
    }

    fun listen(id: Long, listener: DownloadStatusListener) {
        listeners[id] = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the extra gives -1, which finds a listener only if one was
        // registered under -1.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // Broadcasts for downloads that were never passed to listen are ignored.
        val listener = listeners.remove(id) ?: return
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A null cursor, or one with no row for the id, is reported as a failure with reason 0;
        // use closes the cursor on every path.
        downloadManager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
            if (!cursor.moveToFirst()) return listener.onDownloadFailed(id, 0)
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                val file = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                // A success without a local URI is reported with Uri.EMPTY rather than null.
                listener.onDownloadComplete(file?.let(Uri::parse) ?: Uri.EMPTY, id)
            } else {
                // Any status other than successful is reported as a failure, with the value of
                // DownloadManager's reason column.
                listener.onDownloadFailed(id, cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)))
            }
        } ?: listener.onDownloadFailed(id, 0)
    }
}
