/*
 * Periodically uploads stored offline breadcrumbs while the device has network.
 * enqueueSyncBreadcrumb schedules a single named periodic job. Each doWork run asks the service to
 * sync and passes it the current attempt count. A false result is retried up to two times, while a
 * thrown error ends the run at once as a success that carries the error message.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import com.fullstory.FS
import service.LogTrackerService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncBreadcrumbWorker(
    appContext: Context, workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {
    private val service: LogTrackerService = LogTrackerServiceImpl()

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        FS.log_d("LogTracker","SyncBreadcrumbWorker :: Starting doWork")
        try {
            val result = service.syncOfflineBreadcrumbs(runAttemptCount)
            if (!result) {
                FS.log_w("LogTracker","SyncBreadcrumbWorker :: An error has occurred, retrying")
                // With the 30-second exponential backoff set below, the two retries come about 30
                // and 60 seconds after each failure; at count 2 the run gives up.
                if (runAttemptCount < 2) {
                    Result.retry()
                } else {
                    FS.log_e("LogTracker","SyncBreadcrumbWorker :: Reached max retries failing")
                    Result.success()
                }
            } else {
                FS.log_d("LogTracker","SyncBreadcrumbWorker :: Finish doWork")
                Result.success()
            }
        } catch (e: Exception) {
            FS.log_e("LogTracker","SyncBreadcrumbWorker :: Error in doWork", e)
            // Unlike a false result, an exception is not retried; returning success leaves the
            // next sync to the periodic schedule.
            return@withContext Result.success(workDataOf("error" to e.localizedMessage))
        }
    }

    companion object {
        fun enqueueSyncBreadcrumb(workManager: WorkManager) {
            FS.log_d("LogTracker","SyncBreadcrumbWorker :: Starting syncBreadcrumb")

            // 15 minutes is the shortest interval WorkManager allows for periodic work.
            val request = PeriodicWorkRequest.Builder(
                SyncBreadcrumbWorker::class.java,
                15L,
                TimeUnit.MINUTES
            ).setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30L,
                TimeUnit.SECONDS
            ).build()

            // KEEP leaves an already scheduled job untouched, so repeated calls do not reset its
            // timer or its constraints.
            workManager.enqueueUniquePeriodicWork(
                "SYNC_BREADCRUMBS_WORKER",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
            FS.log_d("LogTracker","SyncBreadcrumbWorker :: Enqueue syncBreadcrumb")
        }
    }
}
