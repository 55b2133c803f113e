/*
 * Holds one process-wide TrackerContext set by initialize(), which also creates a plain Gson
 * mapper and starts the context's sync workers; reading logTrackerContext or get() before
 * initialize() throws IllegalStateException.
 */
package app.tracker

import com.fullstory.FS
import com.google.gson.Gson

object LogTrackerContextProvider {
    private var context: TrackerContext? = null

    val logTrackerContext: TrackerContext
        get() {
            check(context != null) { "LogTrackerContextProvider is not initialized. Call initialize() first." }
            return context!!
        }

    lateinit var gsonMapper: Gson
        private set

    fun get(): TrackerContext = logTrackerContext

    fun initialize(context: TrackerContext) {
        FS.log_d("LogTracker", "Initialize LogTrackerAppContext")
        gsonMapper = Gson()
        this.context = context
        context.startSyncWorkers()
    }
}
