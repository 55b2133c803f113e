/*
 * Sends one breadcrumb or exception event per background job and hands it to offline storage when
 * sending keeps failing. The companion's enqueue serializes the event map to JSON, stores it next
 * to a process id in the work input, and appends the job to a unique chain named by that id.
 * doWork reads both values back, parses the JSON and uses the process id to choose the service
 * call. A rejected or throwing call is retried twice before the event goes to the matching offline
 * worker.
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
import com.ixnerex.whitelabel.tracker.util.LogTrackerUtils
import com.fullstory.FS
import service.LogTrackerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogTrackerWorker(
    appContext: Context, workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    private val service: LogTrackerService = LogTrackerServiceImpl()

    override suspend fun doWork(): Result {
        FS.log_d("LogTracker", "LogTrackerWorker :: Starting doWork")
        return withContext(Dispatchers.IO) {
            try {
                val log = LogTrackerUtils.instance.parseMapEvent(inputData.getString("inputData"))
                // Any process id other than BREADCRUMB_WORKER, including a missing one, is handled
                // as an exception event.
                if (inputData.getString("processId").equals("BREADCRUMB_WORKER", ignoreCase = true)) {
                    // check turns a false return into an IllegalStateException, so a rejected
                    // event follows the same retry path as a thrown error.
                    check(service.trackBreadcrumb(log)) { "Breadcrumb not accepted" }
                } else {
                    check(service.trackException(log)) { "Exception not accepted" }
                }
                FS.log_d("LogTracker", "LogTrackerWorker :: Finish doWork, inputData $inputData")
                Result.success()
            } catch (e: Exception) {
                // runAttemptCount starts at 0, so runs 0 and 1 ask for a retry, and the third run
                // (count 2) goes on to the offline hand-off.
                if (runAttemptCount < 2) {
                    return@withContext Result.retry()
                } else {
                    // Out of retries: hand the event over to the offline worker
                    FS.log_e("LogTracker", "LogTrackerWorker :: Reached max retries failed", e)
                    val log = LogTrackerUtils.instance.parseMapEvent(inputData.getString("inputData"))
                    if (inputData.getString("processId").equals("BREADCRUMB_WORKER", ignoreCase = true)) {
                        BreadcrumbOfflineWorker.writeBreadcrumb(log, LogTrackerContextProvider.logTrackerContext.workManager)
                        FS.log_i("LogTracker", "LogTrackerWorker :: sending BreadcrumbOfflineWorker")
                    } else {
                        ExceptionOfflineWorker.writeException(log, LogTrackerContextProvider.logTrackerContext.workManager)
                        FS.log_i("LogTracker", "LogTrackerWorker :: sending ExceptionOfflineWorker")
                    }
                    // Returning success here keeps this job from failing its unique chain, so
                    // later appended jobs still run; the error text is kept only in the output
                    // data.
                    return@withContext Result.success(workDataOf("error" to e.localizedMessage))
                }
            }
        }
    }

    companion object {
        fun enqueueTrackException(inputData: Map<String, Any?>, workManager: WorkManager) =
            enqueue(inputData, workManager, "EXCEPTION_WORKER")

        /** Online breadcrumbs run in their own chain, the one cancelBreadcrumbWork cancels. */
        fun enqueue(inputData: Map<String, Any?>, workManager: WorkManager, processId: String = "BREADCRUMB_WORKER") {
            FS.log_d("LogTracker", "LogTrackerWorker :: Starting $processId")
            val data = Data.Builder()
                .putString("processId", processId)
                .putString("inputData", LogTrackerContextProvider.gsonMapper.toJson(inputData))
                .build()
            val logTrackerWorkRequest = OneTimeWorkRequest.Builder(LogTrackerWorker::class.java)
                .setInputData(data)
                .build()
            // APPEND_OR_REPLACE queues this job behind any pending job with the same name, so
            // events of one kind are sent in order; if that chain has already failed or been
            // cancelled, a new chain replaces it.
            workManager.beginUniqueWork(
                processId,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                logTrackerWorkRequest
            ).enqueue()
            FS.log_d("LogTracker", "LogTrackerWorker :: Enqueue $processId")
        }

        fun cancelBreadcrumbWork(workManager: WorkManager) {
            workManager.cancelUniqueWork("BREADCRUMB_WORKER")
        }

    }

}
