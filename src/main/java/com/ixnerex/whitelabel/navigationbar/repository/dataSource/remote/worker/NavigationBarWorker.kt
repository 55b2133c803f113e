/*
 * Fetches the partner navigation bar configuration in the background through WorkManager.
 * Launcher.enqueue puts the returning-from-background flag into the input data and schedules
 * unique work. doWork reads the flag on the IO dispatcher and hands it to the repository.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.PartnerNavigationBarRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NavigationBarWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    private val repository = PartnerNavigationBarRepository.getInstance(appContext)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        // The key must match the one written in enqueue. If the key is missing, the value falls
        // back to false.
        val isReturningFromBackground =
            inputData.getBoolean("is_returning_from_background", false)

        repository.getNavigationBarConfiguration(isReturningFromBackground)

        // Reports success whenever the repository call returns without throwing.
        return@withContext Result.success()
    }

    companion object Launcher {

        fun enqueue(context: Context, isReturningFromBackground: Boolean) {

            val data = Data.Builder()
                .putBoolean("is_returning_from_background", isReturningFromBackground)
                .build()

            val request = OneTimeWorkRequest.Builder(NavigationBarWorker::class.java)
                .setInputData(data)
                .build()

            // All requests share the name NAVBAR_CONFIG. APPEND_OR_REPLACE chains a new request
            // after pending work, or starts a fresh chain if that work failed or was cancelled.
            WorkManager
                .getInstance(context)
                .beginUniqueWork(
                    "NAVBAR_CONFIG",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request
                )
                .enqueue()
        }
    }
}
