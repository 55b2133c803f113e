/*
 * Saves exception maps in the background through WorkManager, the same way breadcrumbs are saved.
 * writeException turns a map into JSON with the shared Gson mapper and stores it under the key
 * inputData. It then appends a one-time request to the unique chain EXCEPTION_OFFLINE_WORKER. When
 * that request runs, doWork passes that JSON string to saveOfflineExceptions on the IO dispatcher.
 * Errors are only logged and returned as an error message in a successful result.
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

internal class ExceptionOfflineWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * A new service object is built for each worker instance.
     */
    private val service = LogTrackerServiceImpl()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            FS.log_d("LogTracker", "ExceptionOfflineWorker :: Starting doWork")
            try {
                FS.log_d("LogTracker", "ExceptionOfflineWorker :: writing inputData: $inputData")
                // A missing inputData key reaches the service as null.
                service.saveOfflineExceptions(inputData.getString("inputData"))
                FS.log_d("LogTracker", "ExceptionOfflineWorker :: Finish doWork")
                Result.success()
            } catch (throwable: Exception) {
                // Unlike the breadcrumb worker, no report goes to the exception tracker here.
                FS.log_e("LogTracker", "ExceptionOfflineWorker :: Error in doWork", throwable)
                // The failure is reported as output data; the work itself still succeeds
                Result.success(workDataOf("error" to throwable.localizedMessage))
            }
        }
    }

    companion object ExceptionEnqueuer {
        fun writeException(inputData: Map<String, Any?>, workManager: WorkManager) {
            FS.log_d("LogTracker", "ExceptionOfflineWorker :: Starting writeException")
            val data = Data.Builder()
                .putString("inputData", LogTrackerContextProvider.gsonMapper.toJson(inputData))
                .build()

            // APPEND_OR_REPLACE queues this request behind earlier exception requests, or starts a
            // new chain if the old one failed or was cancelled.
            val worker = OneTimeWorkRequest.Builder(ExceptionOfflineWorker::class.java)
                .setInputData(data)
                .build()

            // Appended to a single unique work chain
            workManager.beginUniqueWork("EXCEPTION_OFFLINE_WORKER", ExistingWorkPolicy.APPEND_OR_REPLACE, worker).enqueue()
            FS.log_d("LogTracker", "ExceptionOfflineWorker :: Enqueue writeException")
        }
    }
}
