/*
 * Sends breadcrumb and exception events to TrackerApi and keeps unsent ones in JSON-lines files
 * for later sync. Live events go straight to the API on the IO dispatcher, and the save methods
 * append one session JSON string to a "current" file in each folder. The sync methods run through
 * processOfflineEvents, which prefers a pending retry file over the newest offline file, parses
 * its lines into maps and posts them in one call. A failed post copies the lines into a retry
 * file, and countRetry decides when that retry file is dropped rather than resent.
 */
package com.ixnerex.whitelabel.tracker.service.impl

import api.TrackerApi
import com.ixnerex.whitelabel.tracker.util.FileManager
import com.ixnerex.whitelabel.tracker.util.FileManagerImpl
import com.ixnerex.whitelabel.tracker.util.LogTrackerUtils
import com.fullstory.FS
import com.google.gson.JsonElement
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tracker.LogTrackerContextProvider
import service.LogTrackerService

/**
 * Both collaborators have defaults, so a no-argument construction builds a TrackerApi from
 * TrackerApi.create() and a FileManagerImpl; passing other instances replaces them.
 */
internal class LogTrackerServiceImpl(
    private val trackerApi: TrackerApi = TrackerApi.create(),
    private val fileManager: FileManager = FileManagerImpl(),
): LogTrackerService {

    override suspend fun trackBreadcrumb(inputData: Map<String, Map<String, Any?>>): Boolean {
        // Runs the network call on the IO dispatcher and returns only result.isSuccessful, so the
        // response body is ignored and any exception from the call reaches the caller.
        return withContext(Dispatchers.IO) {
            val result = trackerApi.sendBreadcrumbs(inputData)
            result.isSuccessful
        }
    }

    /**
     * Same flow as trackBreadcrumb, but through the exceptions endpoint.
     */
    override suspend fun trackException(inputData: Map<String, Map<String, Any?>>): Boolean {
        return withContext(Dispatchers.IO) {
            val result = trackerApi.sendExceptions(inputData)
            result.isSuccessful
        }
    }

    override suspend fun syncOfflineBreadcrumbs(countRetry: Int): Boolean {
        return withContext(Dispatchers.IO) {
            FS.log_d("LogTracker", "LogTrackerServiceImpl :: Start syncOfflineBreadcrumbs")
            // The folder, retry suffix and type string here must match the ones syncOfflineEvents
            // and retrySyncEventsFailed derive from "BREADCRUMB", or failed events would be
            // written to a file this sync never reads.
            val result = processOfflineEvents(
                "breadcrumbs",
                "_breadcrumbs_retry_events.jsonl",
                "BREADCRUMB",
                countRetry
            )
            FS.log_d("LogTracker", "LogTrackerServiceImpl :: Finish syncOfflineBreadcrumbs")
            result
        }
    }

    suspend fun saveOfflineBreadcrumbs(currentSession: String?): Boolean {
        return withContext(Dispatchers.IO) {
            // A null session means there is nothing to store, and it still counts as success.
            if (currentSession == null)
                true
            else {
                FS.log_d("LogTracker", "LogTrackerServiceImpl :: Start saveOfflineBreadcrumbs")
                val breadcrumbFile = fileManager.getCurrentFile(
                    "breadcrumbs",
                    "_breadcrumbs_current.jsonl"
                )
                // The string is parsed into a JsonElement before appending, so malformed JSON
                // throws here and nothing is written; true is returned whenever no exception
                // escapes.
                fileManager.appendToFile(
                    file = breadcrumbFile,
                    content = LogTrackerContextProvider.gsonMapper.fromJson(
                        currentSession,
                        JsonElement::class.java
                    )
                )
                FS.log_d("LogTracker", "LogTrackerServiceImpl :: End saveOfflineBreadcrumbs")
                true
            }
        }
    }

    suspend fun saveOfflineExceptions(currentSession: String?): Boolean {
        return withContext(Dispatchers.IO) {
            // Same rules as saveOfflineBreadcrumbs, writing to the exceptions folder.
            if (currentSession == null)
                true
            else {
                FS.log_d("LogTracker", "LogTrackerServiceImpl :: Start saveOfflineExceptions")
                val exceptionFile = fileManager.getCurrentFile(
                    "exceptions",
                    "_exceptions_current.jsonl"
                )
                fileManager.appendToFile(
                    file = exceptionFile,
                    content = LogTrackerContextProvider.gsonMapper.fromJson(
                        currentSession,
                        JsonElement::class.java
                    )
                )
                FS.log_d("LogTracker", "LogTrackerServiceImpl :: End saveOfflineExceptions")
                true
            }
        }
    }

    suspend fun syncOfflineExceptions(countRetry: Int): Boolean {
        return withContext(Dispatchers.IO) {
            FS.log_d("LogTracker", "LogTrackerServiceImpl :: Start syncOfflineExceptions")
            // These arguments must stay in step with the "exceptions" folder and retry name chosen
            // for non-breadcrumb types further down.
            val result = processOfflineEvents(
                "exceptions",
                "_exceptions_retry_events.jsonl",
                "EXCEPTION",
                countRetry
            )
            FS.log_d("LogTracker", "LogTrackerServiceImpl :: Finish syncOfflineExceptions")
            result
        }
    }

    /**
     * Handles at most one file per call: if a retry file exists, only that file is processed and
     * the newest offline file waits for a later call. Returns true when there is nothing to send.
     */
    private suspend fun processOfflineEvents(
        folderName: String,
        retryFileSuffix: String,
        eventType: String,
        countRetry: Int
    ): Boolean {
        FS.log_d("LogTracker", "LogTrackerServiceImpl :: processOfflineEvents eventType: $eventType")
        // Try to process the retry file
        val retryFile = fileManager.getRetryFile(folderName, retryFileSuffix)
        if (retryFile != null && retryFile.exists()) {
            FS.log_d(
                "LogTracker",
                "LogTrackerServiceImpl :: processOfflineEvents found retry file events"
            )
            // countRetry is passed through unchanged; this class never increments it, so the
            // caller must count attempts.
            return retrySyncEventsFailed(eventType, countRetry, retryFile)
        }

        // Try to process the current offline file
        val file = fileManager.getLastFile(folderName)
        if (file == null || !file.exists()) {
            FS.log_d(
                "LogTracker",
                "LogTrackerServiceImpl :: processOfflineEvents Not events to process"
            )
            return true
        }

        return syncOfflineEvents(file, eventType)
    }

    /**
     * Returns true after a successful post; otherwise it copies the lines to the retry file and
     * returns false. The offline file itself is neither deleted nor changed here, and exceptions
     * are logged and rethrown.
     */
    private suspend fun syncOfflineEvents(file: File, eventType: String): Boolean {
        try {
            FS.log_d("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents file: ${file.name}")
            val events = fileManager.readFileContent(file)
            val result = sendOfflineEvents(eventType, events)
            if (result) {
                FS.log_d(
                    "LogTracker",
                    "LogTrackerServiceImpl :: syncOfflineEvents sync successful"
                )
                return true
            } else {
                FS.log_d(
                    "LogTracker",
                    """:LogTrackerServiceImpl :: syncOfflineEvents sync failed, saving events to retry file"""
                )

                val folder =
                    if (eventType == "BREADCRUMB") "breadcrumbs" else "exceptions"

                val retryFile =
                    if (eventType == "BREADCRUMB") "_breadcrumbs_retry_events.jsonl" else "_exceptions_retry_events.jsonl"
                val eventsToRetry = events ?: emptyList()
                // saveEventsFailedToRetry always returns false on normal completion, so a failed
                // send reports false even when the retry file was written.
                return saveEventsFailedToRetry(folder, retryFile, eventsToRetry)
            }
        } catch (e: Exception) {
            FS.log_e(
                "LogTracker",
                "LogTrackerServiceImpl :: syncOfflineEvents Error processing offline events",
                e
            )
            throw e
        }
    }

    private suspend fun sendOfflineEvents(eventType: String, events: List<String>?): Boolean {
        FS.log_d("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents eventType: $eventType")
        // A null read counts as an empty file and as success, so nothing gets queued for retry.
        if (events == null) { // file is empty
            FS.log_d(
                "LogTracker",
                "LogTrackerServiceImpl :: syncOfflineEvents No events found in file"
            )
            return true
        }
        // Parsing runs outside the try block, so a line that parseMapEvent cannot handle throws to
        // the caller instead of producing false.
        val eventList = events.map { LogTrackerUtils.parseMapEvent(it) }
        try {
            FS.log_d(
                "LogTracker",
                "LogTrackerServiceImpl :: syncOfflineEvents read ${eventList.size} events from file"
            )
            // Only the exact string "BREADCRUMB" selects the breadcrumb endpoint; any other type,
            // "EXCEPTION" included, goes to the exceptions endpoint.
            val result = if (eventType == "BREADCRUMB")
                trackerApi.sendOfflineBreadcrumbs(eventList)
             else
                trackerApi.sendOfflineExceptions(eventList)


            return result.isSuccessful

        } catch (e: Exception) {
            // API errors are logged and turned into false, which makes the callers save the events
            // for retry.
            FS.log_e("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents Stream was reset", e)
        }
        return false
    }

    private suspend fun retrySyncEventsFailed(
        eventType: String,
        countRetry: Int,
        retryFile: File
    ): Boolean {
        try {
            // For example, a countRetry of 0 or 1 resends the file, while 2 or more deletes it
            // unsent and returns true, so those events are dropped.
            if (countRetry >= 2) {
                FS.log_d(
                    "LogTracker",
                    "LogTrackerServiceImpl :: retrySyncEventsFailed reached max retries, deleting retry file"
                )
                retryFile.delete()
                return true
            }
            val events = fileManager.readFileContent(retryFile)
            val result = sendOfflineEvents(eventType, events)
            if (result) {
                FS.log_d(
                    "LogTracker",
                    "LogTrackerServiceImpl :: retrySyncEventsFailed retry successful, deleting retry file"
                )
                // Reading took at most 100 events; the rest stay in the file for the next sync.
                if (retryFile.length() == 0L) retryFile.delete()
                return true
            } else {
                FS.log_d(
                    "LogTracker",
                    "LogTrackerServiceImpl :: retrySyncEventsFailed retry failed, saving events to retry file"
                )
                val folder =
                    if (eventType == "BREADCRUMB") "breadcrumbs" else "exceptions"
                val retryFile =
                    if (eventType == "BREADCRUMB") "_breadcrumbs_retry_events.jsonl" else "_exceptions_retry_events.jsonl"
                // The events are written back through createFile, using the same folder and suffix
                // as the file just read, and the method returns false.
                return saveEventsFailedToRetry(folder, retryFile, events ?: emptyList())
            }
        } catch (e: Exception) {
            FS.log_e(
                "LogTracker",
                "LogTrackerServiceImpl :: retrySyncEventsFailed Error processing retry file",
                e
            )
            throw e
        }
    }

    /**
     * Each stored line is parsed back into a JsonElement and appended one at a time. Malformed
     * JSON stops the loop partway, leaving the earlier lines written, and the exception is
     * rethrown. On normal completion it returns false, which callers pass on as a failed sync.
     */
    private suspend fun saveEventsFailedToRetry(
        folderName: String,
        fileName: String,
        events: List<String>
    ): Boolean {
        try {
            val retryFile = fileManager.createFile(folderName, fileName)
            events.forEach { event ->
                fileManager.appendToFile(
                    retryFile,
                    LogTrackerContextProvider.gsonMapper.fromJson(
                        event,
                        JsonElement::class.java
                    )
                )
            }
        } catch (e: Exception) {
            FS.log_e(
                "LogTracker",
                "LogTrackerServiceImpl :: saveEventsToRetryFile Error saving events to retry file",
                e
            )
            throw e
        }
        return false
    }
}
