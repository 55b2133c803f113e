/*
 * Describes what the tracker needs from its host: an Android context, identifiers, an optional
 * exception tracker and a connectivity check; isOnline and workManager default to
 * isInternetAvailable() and the WorkManager for appContext.
 */
package app.tracker

import android.content.Context
import androidx.work.WorkManager

interface TrackerContext {
    val exceptionTracker: ExceptionTracker?
    fun attachExceptionTracker(exceptionTracker: ExceptionTracker)
    val appContext: Context
    fun isInternetAvailable(): Boolean
    val isOnline: Boolean get() = isInternetAvailable()
    val trackerId: String
    val uow: String
    val clientInfo: String
    val workManager: WorkManager
        get() = WorkManager.getInstance(appContext)
    fun startSyncWorkers()
}
