package app.tracker

import android.content.Context
import com.ixnerex.whitelabel.tracker.worker.SyncBreadcrumbWorker
import com.ixnerex.whitelabel.tracker.worker.SyncExceptionsWorker
import com.fullstory.FS
import app.network.NetworkStatus

internal class TrackerContextImpl(
    private val appContext: Context,
    private val clientInfo: String,
    private val trackerId: String,
    private val uow: String,
    private var exceptionTracker: ExceptionTracker? = null)
    : TrackerContext {

    override fun getTrackerId(): String {
        return trackerId
    }

    override fun getUow(): String {
        return uow
    }

    override fun attachExceptionTracker(exceptionTracker: ExceptionTracker) {
        setExceptionTracker(exceptionTracker)
    }

    override fun getAppContext(): Context {
        return appContext
    }

    override fun isInternetAvailable(): Boolean {
        val isConnected = NetworkStatus.isConnected(getAppContext())
        // The connectivity result is logged on every check before it is returned.
        FS.log_d("LogTracker", "isInternetAvailable :: $isConnected")
        return isConnected
    }

    override fun getClientInfo(): String {
        return clientInfo
    }

    /**
     * Both workers are enqueued through the same WorkManager, breadcrumbs first.
     */
    override fun startSyncWorkers() {
        SyncBreadcrumbWorker.start(getWorkManager())
        SyncExceptionsWorker.start(getWorkManager())
    }

    override fun getExceptionTracker(): ExceptionTracker? {
        return exceptionTracker
    }

    /**
     * Unlike attachExceptionTracker, this public setter also accepts null, which detaches the
     * current tracker.
     */
    fun setExceptionTracker(exceptionTracker: ExceptionTracker?) {
        this.exceptionTracker = exceptionTracker
    }
}
