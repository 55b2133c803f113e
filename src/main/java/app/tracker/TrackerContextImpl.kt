/*
 * Default TrackerContext that stores its identifiers and exception tracker as given. It checks
 * connectivity through NetworkStatus and logs each result. It enqueues breadcrumb and exception
 * sync work on the WorkManager derived from appContext.
 */
package app.tracker

import android.content.Context
import com.ixnerex.whitelabel.tracker.worker.SyncBreadcrumbWorker
import com.ixnerex.whitelabel.tracker.worker.SyncExceptionsWorker
import com.fullstory.FS
import app.network.NetworkStatus

internal class TrackerContextImpl(
    override val appContext: Context,
    override val clientInfo: String,
    override val trackerId: String,
    override val uow: String,
    override var exceptionTracker: ExceptionTracker? = null)
    : TrackerContext {

    /**
     * Replaces any tracker passed to the constructor, which may also start as null.
     */
    override fun attachExceptionTracker(exceptionTracker: ExceptionTracker) {
        this.exceptionTracker = exceptionTracker
    }

    override fun isInternetAvailable(): Boolean {
        val isConnected = NetworkStatus.isConnected(appContext)
        FS.log_d("LogTracker", "isInternetAvailable :: $isConnected")
        return isConnected
    }

    override fun startSyncWorkers() {
        SyncBreadcrumbWorker.enqueueSyncBreadcrumb(workManager)
        SyncExceptionsWorker.enqueue(workManager)
    }
}
