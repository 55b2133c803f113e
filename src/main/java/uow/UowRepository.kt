/*
 * get is open, so a subclass can supply another id.
 */
package uow

import app.tracker.LogTrackerContextProvider
import java.util.UUID

/**
 * The unit of work of this app start, sent to the pages as the X-UOW-CUSTOM cookie: the log
 * tracker's once it is initialised, else one random id for the process.
 */
open class UowRepository {
    /**
     * runCatching falls back to the process-wide id whenever reading the tracker's uow throws.
     */
    open fun get(): String = runCatching { LogTrackerContextProvider.logTrackerContext.uow }.getOrDefault(uow)

    private companion object {
        // Made once per process, when the companion is first used.
        val uow: String = UUID.randomUUID().toString()
    }
}
