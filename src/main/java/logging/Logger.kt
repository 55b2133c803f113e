/*
 * Every call goes through the companion. debug and info only write to Log, breadcrumb writes to
 * Log and both trackers, and the many error entry points converge on logException, which logs at
 * error level and hands the exception to report. Both trackers are volatile fields, so a tracker
 * set on one thread is used by calls on others. Calls made before initialize reach only Log and
 * the host's exception tracker.
 */
package logging

import android.app.Application
import android.util.Log
import app.clientinfo.ClientInfoProvider
import app.tracker.ExceptionTracker
import app.tracker.LogTrackerContextProvider
import app.tracker.TrackerContextImpl
import com.ixnerex.whitelabel.tracker.service.impl.LogTracker
import java.util.UUID

/**
 * The logging facade: messages go to android.util.Log, and exceptions and breadcrumbs are also
 * handed to the exception tracker that the host set and, once [initialize] has run, to the log
 * tracker, which sends them to the tracker server. An instance is a tracker of the navigation
 * bar's events ([LogTag]).
 */
interface Logger {
    fun trackNavigationBar(navigationId: String?, url: String?, type: String)

    fun error(throwable: Throwable, tag: String?)

    fun track(action: String, data: Map<String, String>)

    fun logError(e: Exception, tag: String, message: String)

    companion object {
        private const val TAG = "WebKit"

        // initialize reads this field when it builds the tracker context, so a tracker set after
        // initialize is used for reports here but never reaches the log tracker's context.
        @Volatile
        private var exceptionTracker: ExceptionTracker? = null

        fun setExceptionTracker(tracker: ExceptionTracker?) {
            exceptionTracker = tracker
        }

        fun getExceptionTracker(): ExceptionTracker? = exceptionTracker

        // Stays null until initialize runs, so every ?. call on it is skipped before then.
        @Volatile
        private var logTracker: ExceptionTracker? = null

        /**
         * Starts the log tracker: its context (this app under its package name, a new unit of work
         * for this start, the host's tracker for the tracker's own failures) and its sync workers.
         */
        fun initialize(application: Application) {
            LogTrackerContextProvider.initialize(
                TrackerContextImpl(
                    appContext = application,
                    clientInfo = ClientInfoProvider.instance.getClientInfo(application).toJsonString(),
                    trackerId = application.packageName,
                    uow = UUID.randomUUID().toString(),
                    exceptionTracker = exceptionTracker
                )
            )
            // Assigned only after the context is initialized, so the log tracker is never used
            // without its context.
            logTracker = LogTracker.instance
        }

        // log and logMessage are aliases of debug, and logMessage always uses the WebKit tag.
        fun log(tag: String, message: String) = debug(tag, message)

        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun logMessage(message: String) = debug(TAG, message)

        fun info(message: String) {
            Log.i(TAG, message)
        }

        fun info(tag: String, metadata: Map<String, Any?>) {
            Log.i(tag, metadata.toString())
        }

        // i and logAttributes are aliases of info(tag, metadata), which logs the map's toString as
        // the message.
        fun i(tag: String, metadata: Map<String, Any?>) = info(tag, metadata)

        fun logAttributes(tag: String, attributes: Map<String, Any?>) = info(tag, attributes)

        /** Logs the event and leaves it as a breadcrumb with the exception tracker. */
        fun breadcrumb(name: String, attributes: Map<String, Any?>) {
            Log.i(name, attributes.toString())
            exceptionTracker?.trackBreadcrumb(name, attributes)
            logTracker?.trackBreadcrumb(name, attributes)
        }

        // Without a throwable, the message is only logged and nothing is tracked.
        fun error(message: String, throwable: Throwable? = null) {
            Log.e(TAG, message, throwable)
            if (throwable != null) report(throwable, null, message, null)
        }

        // The exception's message becomes the tracked message, and metadata becomes the context.
        fun error(exception: Exception, from: String?, metadata: Map<String, Any?>?) =
            logException(exception, from, exception.message, metadata)

        fun e(throwable: Throwable) = reportException(throwable)

        /** Hands the exception to [logger], the tracker it belongs to. */
        fun e(logger: Logger, exception: Exception, tag: String, message: String) = logger.logError(exception, tag, message)

        fun reportException(throwable: Throwable, tag: String? = null, message: String? = null) =
            logException(throwable, tag, message, null)

        // A null tag makes the log line use WebKit, but the trackers still get the null tag.
        fun logException(exception: Throwable, tag: String?, message: String?, context: Map<String, Any?>? = null) {
            Log.e(tag ?: TAG, message, exception)
            report(exception, tag, message, context)
        }

        // tag goes into the context map under "tag", while methodName is what the trackers receive
        // as the tag.
        fun logError(tag: String, throwable: Throwable, methodName: String?, message: String?) =
            logException(throwable, methodName, message, mapOf("tag" to tag))

        fun logError(exception: Exception, className: String?, logText: String? = null, ctx: Map<String, Any?>? = null) =
            logException(exception, className, logText, ctx)

        fun trackError(exception: Exception, className: String?, logText: String?, ctx: Map<String, Any?>?) =
            logException(exception, className, logText, ctx)

        private fun report(throwable: Throwable, tag: String?, message: String?, context: Map<String, Any?>?) {
            // The trackers take an Exception, so an Error or other Throwable is wrapped as the
            // cause of a new Exception, while an Exception passes as it is.
            val exception = throwable as? Exception ?: Exception(throwable)
            exceptionTracker?.trackException(exception, tag, message, context)
            logTracker?.trackException(exception, tag, message, context)
        }
    }
}
