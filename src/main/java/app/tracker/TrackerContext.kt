package app.tracker

import android.content.Context
import androidx.work.WorkManager

interface TrackerContext {
    fun getExceptionTracker(): ExceptionTracker?
    fun attachExceptionTracker(exceptionTracker: ExceptionTracker)
    fun getAppContext(): Context
    fun isInternetAvailable(): Boolean
    fun getTrackerId(): String
    fun getUow(): String
    fun getClientInfo(): String
    /**
     * The default looks up WorkManager from the app context on every call; implementations may
     * override it.
     */
    fun getWorkManager(): WorkManager {
        return WorkManager.getInstance(getAppContext())
    }
    fun startSyncWorkers()
}
