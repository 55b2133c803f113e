/*
 * Schedules and runs a periodic job that sends stored offline exceptions through
 * LogTrackerServiceImpl. The companion's enqueue registers one unique network-bound request, and
 * WorkManager then calls doWork on each period. doWork passes the attempt count to the service and
 * maps its boolean result to retry or success.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import com.fullstory.FS
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncExceptionsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Uses the KEEP policy, so calling this on every start leaves an already scheduled job and
         * its timer unchanged.
         */
        fun enqueue(workManager: WorkManager) {
            FS.log_d("LogTracker", "SyncExceptionsWorker :: Starting syncExceptions")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Runs about every 15 minutes, with the first run after 1 minute. Retries back off
            // exponentially from 30 s, giving waits of 30, 60 and 120 s.
            val workRequest =
                PeriodicWorkRequestBuilder<SyncExceptionsWorker>(15, TimeUnit.MINUTES)
                    .setInitialDelay(1, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        30,
                        TimeUnit.SECONDS
                    )
                    .build()

            workManager.enqueueUniquePeriodicWork(
                "SYNC_EXCEPTION_WORKER",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
            FS.log_d("LogTracker", "SyncExceptionsWorker :: Enqueue syncExceptions")
        }
    }

    /**
     * WorkManager builds a new worker for each run, so this service holds no state from one run to
     * the next.
     */
    private val logTracker = LogTrackerServiceImpl()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        FS.log_d("LogTracker", "SyncExceptionsWorker :: Starting doWork")
        try {
            // The count starts at 0 and rises with each retry within the same period.
            val finishOk = logTracker.syncOfflineExceptions(runAttemptCount)

            if (!finishOk) {
                FS.log_w("LogTracker", "SyncExceptionsWorker :: An error has occurred, retrying")
                // Attempts 0 and 1 retry. From attempt 2 the run reports success, so the period
                // ends and the next scheduled run tries again.
                return@withContext if (runAttemptCount < 2) {
                    Result.retry()
                } else {
                    FS.log_e("LogTracker", "SyncExceptionsWorker :: Reached max retries failing")
                    Result.success()
                }
            }
            FS.log_d("LogTracker", "SyncExceptionsWorker :: Finish doWork")
            Result.success()

        } catch (e: Exception) {
            FS.log_e("LogTracker", "SyncExceptionsWorker :: Error in doWork", e)

            // localizedMessage may be null, so the "error" value can be missing.
            val errorData = Data.Builder()
                .put("error", e.localizedMessage)
                .build()

            // Returning success after an exception keeps the periodic schedule alive. The failure
            // shows only in the output data and the log.
            Result.success(errorData)
        }
    }
}
