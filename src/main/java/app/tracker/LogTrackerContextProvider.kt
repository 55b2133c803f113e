package app.tracker

import com.fullstory.FS
import com.google.gson.Gson

object LogTrackerContextProvider {
    private var logTrackerContext: TrackerContext? = null
    private lateinit var gsonMapper: Gson

    fun getLogTrackerContext(): TrackerContext {
        // Fails with IllegalStateException until initialize() has stored a context.
        check(logTrackerContext != null) { "LogTrackerContextProvider is not initialized. Call initialize() first." }
        return logTrackerContext!!
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initialize().
     */
    fun getGsonMapper(): Gson {
        return gsonMapper
    }

    fun initialize(context: TrackerContext) {
        FS.log_d("LogTracker", "Initialize LogTrackerAppContext")
        // This is a plain Gson, not the snake_case one from GsonProvider.
        gsonMapper = Gson()
        logTrackerContext = context
        context.startSyncWorkers()
    }
}
