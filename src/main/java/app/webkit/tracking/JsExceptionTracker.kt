/*
 * Reports exceptions and breadcrumbs to JavaScript. Each call builds a map tagged with its kind
 * and serializes it with Gson. It then sends the JSON under the exception-tracker type, prefixed
 * with "Tracking :: ".
 */
package app.webkit.tracking

import com.pelrorix.wrapper.EventType
import com.google.gson.Gson
import app.tracker.ExceptionTracker

class JsExceptionTracker(
    private val tracker: JavaScriptTracker
) : ExceptionTracker {

    override fun trackException(
        throwable: Exception,
        name: String?,
        message: String?,
        attributes: Map<String, Any?>?,
    ) {
        val event = mapOf(
            "type" to "Exception",
            "exception_message" to throwable.message,
            "message" to message,
            "caller" to name,
            "attributes" to attributes,
        )
        val json = Gson().toJson(event)
        tracker.trackInJavaScript(EventType.EXCEPTION_TRACKER, "Tracking :: $json")
    }

    override fun trackBreadcrumb(message: String?, attributes: Map<String, Any?>?) {
        // The breadcrumb text goes under "name", not "message".
        val event = mapOf(
            "type" to "Breadcrumb",
            "name" to message,
            "attributes" to attributes,
        )
        val json = Gson().toJson(event)
        tracker.trackInJavaScript(EventType.EXCEPTION_TRACKER, "Tracking :: $json")
    }
}
