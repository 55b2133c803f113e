/*
 * Saves breadcrumb maps in the background through WorkManager. writeBreadcrumb turns a map into
 * JSON with the shared Gson mapper and stores it under the key inputData. It then appends a
 * one-time request to the unique chain BREADCRUMB_OFFLINE_WORKER. When that request runs, doWork
 * reads the same key back and passes the JSON string to saveOfflineBreadcrumbs on the IO
 * dispatcher.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import com.fullstory.FS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BreadcrumbOfflineWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * A new service object is built for each worker instance.
     */
    private val service = LogTrackerServiceImpl()

    /**
     * Every path returns success, so a failed write never fails the requests appended after it in
     * the chain.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            FS.log_d("LogTracker", "BreadcrumbOfflineWorker :: Starting doWork")
            try {
                FS.log_d("LogTracker", "BreadcrumbOfflineWorker :: writing inputData :: $inputData")
                // getString returns null when the key is missing, and that null goes straight to
                // the service.
                service.saveOfflineBreadcrumbs(inputData.getString("inputData"))
                FS.log_d("LogTracker", "BreadcrumbOfflineWorker :: Finish doWork")
                Result.success()
            } catch (throwable: Exception) {
                FS.log_e("LogTracker", "BreadcrumbOfflineWorker :: Error in doWork", throwable)
                // The report is skipped when no exception tracker is set.
                LogTrackerContextProvider.logTrackerContext.exceptionTracker?.trackException(throwable, throwable::class.java.name, throwable.localizedMessage, mapOf("name" to "LogTracker"))
                // The failure is reported as output data; the work itself still succeeds
                Result.success(workDataOf("error" to throwable.localizedMessage))
            }
        }
    }

    companion object BreadcrumbEnqueuer {
        fun writeBreadcrumb(inputData: Map<String, Any?>, workManager: WorkManager) {
            FS.log_d("LogTracker", "BreadcrumbOfflineWorker :: Starting writeBreadcrumb")
            val data = Data.Builder()
                .putString("inputData", LogTrackerContextProvider.gsonMapper.toJson(inputData))
                .build()

            // With APPEND_OR_REPLACE, this request waits for earlier breadcrumb requests to
            // finish; if the existing chain had failed or been cancelled, a new chain starts.
            val worker = OneTimeWorkRequest.Builder(BreadcrumbOfflineWorker::class.java)
                .setInputData(data)
                .build()

            // Appended to a single unique work chain
            workManager.beginUniqueWork("BREADCRUMB_OFFLINE_WORKER", ExistingWorkPolicy.APPEND_OR_REPLACE, worker).enqueue()
            FS.log_d("LogTracker", "BreadcrumbOfflineWorker :: Enqueue writeBreadcrumb")
        }
    }
}
