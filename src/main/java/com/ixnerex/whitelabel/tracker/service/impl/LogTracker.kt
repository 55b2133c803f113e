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
        // Read once so that the payload's online flag and the chosen queue always agree.
        val isOnline = LogTrackerContextProvider.logTrackerContext.isOnline
        val eventPayloads = EventPayloads.exceptionPayload(
            exception,
            title,
            description,
            customLogFields,
            isOnline
        )
        if (isOnline) {
            LogTrackerWorker.enqueueEvent(eventPayloads, LogTrackerContextProvider.logTrackerContext.gsonMapper)
        } else {
            // Offline exceptions wait in their own queue instead of going to LogTrackerWorker.
            enqueueExceptions(eventPayloads)
        }
    }

    override fun trackBreadcrumb(breadcrumb: String?, customLogFields: Map<String, Any?>?) {
        FS.log_d("LogTracker", "trackBreadcrumb :: Starting trackBreadcrumb $breadcrumb")
        val isOnline = LogTrackerContextProvider.logTrackerContext.isOnline
        val breadcrumbPayload = EventPayloads.breadcrumbPayload(
            breadcrumb,
            customLogFields,
            isOnline
        )
        // Breadcrumbs always go to the offline queue, whatever isOnline is. LogTrackerWorker is
        // enqueued without this payload.
        LogTrackerWorker.enqueue(LogTrackerContextProvider.logTrackerContext.gsonMapper)
        enqueueBreadcrumbs(breadcrumbPayload)
    }

    private fun enqueueBreadcrumbs(eventPayloads: Map<String?, Any?>?) {
        val gson = LogTrackerContextProvider.logTrackerContext.gsonMapper
        BreadcrumbOfflineWorker.enqueue(eventPayloads, gson)
    }

    private fun enqueueExceptions(eventPayloads: Map<String?, Any?>?) {
        val gson = LogTrackerContextProvider.logTrackerContext.gsonMapper
        ExceptionOfflineWorker.enqueue(eventPayloads, gson)
    }

    companion object {
        /**
         * Volatile lets the unlocked read see an instance written under the lock.
         */
        @Volatile
        private var INSTANCE: LogTracker? = null
        val instance: LogTracker
            get() {
                INSTANCE?.let {
                    return it
                }

                // Re-checked under the lock so that racing threads get one shared instance.
                return synchronized(this) {
                    INSTANCE ?: LogTracker().also { INSTANCE = it }
                }
            }
    }
}
