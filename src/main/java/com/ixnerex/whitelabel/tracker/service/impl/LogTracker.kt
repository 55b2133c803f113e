/*
 * Routes exception and breadcrumb events to background work. Each call reads connectivity once
 * from the shared tracker context and builds a payload that records that state. When online it
 * enqueues a LogTrackerWorker job; otherwise it writes the payload through the offline worker
 * helpers. The companion exposes a lazily created shared instance.
 */
package com.ixnerex.whitelabel.tracker.service.impl

import com.ixnerex.whitelabel.tracker.worker.BreadcrumbOfflineWorker
import com.ixnerex.whitelabel.tracker.worker.ExceptionOfflineWorker
import com.ixnerex.whitelabel.tracker.worker.LogTrackerWorker
import com.fullstory.FS
import app.events.EventPayloads
import app.tracker.LogTrackerContextProvider
import app.tracker.ExceptionTracker

class LogTracker :
    ExceptionTracker {
    override fun trackException(
        exception: Exception,
        title: String?,
        description: String?,
        customLogFields: Map<String, Any?>?,
    ) {
        FS.log_d("LogTracker", "trackException :: Starting trackException")
        // Connectivity is read once, so the payload's flag and the chosen route agree even if
        // connectivity changes mid-call.
        val isOnline = LogTrackerContextProvider.logTrackerContext.isOnline
        val eventPayloads = EventPayloads.buildExceptionPayload(
            exception,
            title,
            description,
            customLogFields,
            isOnline
        )
        if (isOnline) {
            LogTrackerWorker.enqueueTrackException(eventPayloads, LogTrackerContextProvider.logTrackerContext.workManager)
        } else {
            enqueueExceptions(eventPayloads)
        }
    }

    /**
     * Uses the same online/offline split as trackException, but with the name payload and the
     * generic enqueue.
     */
    override fun trackBreadcrumb(breadcrumb: String?, customLogFields: Map<String, Any?>?) {
        FS.log_d("LogTracker", "trackBreadcrumb :: Starting trackBreadcrumb $breadcrumb")
        val isOnline = LogTrackerContextProvider.logTrackerContext.isOnline
        val breadcrumbPayload = EventPayloads.buildNamePayload(
            breadcrumb,
            customLogFields,
            isOnline
        )
        if (isOnline) {
            LogTrackerWorker.enqueue(breadcrumbPayload, LogTrackerContextProvider.logTrackerContext.workManager)
        } else {
            enqueueBreadcrumbs(breadcrumbPayload)
        }
    }

    private fun enqueueBreadcrumbs(eventPayloads: Map<String, Any?>) {
        // The WorkManager is fetched from the context on each call.
        val workManager = LogTrackerContextProvider.logTrackerContext.workManager
        BreadcrumbOfflineWorker.writeBreadcrumb(eventPayloads, workManager)
    }

    private fun enqueueExceptions(eventPayloads: Map<String, Any?>) {
        val workManager = LogTrackerContextProvider.logTrackerContext.workManager
        ExceptionOfflineWorker.writeException(eventPayloads, workManager)
    }

    companion object {
        /**
         * Volatile makes a write from one thread visible to readers that take the unlocked fast
         * path.
         */
        @Volatile
        private var INSTANCE: LogTracker? = null
        val instance: LogTracker
            get() {
                INSTANCE?.let {
                    return it
                }

                // The null check is repeated under the lock, so threads racing past the fast path
                // still share a single instance.
                return synchronized(this) {
                    INSTANCE ?: LogTracker().also { INSTANCE = it }
                }
            }
    }
}
