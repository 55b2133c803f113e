/*
 * Forwards tracked events to JavaScript: the id, name and attributes are packed into a map,
 * serialized with Gson and sent under the event-tracker type.
 */
package app.webkit.tracking

import com.pelrorix.wrapper.EventType
import com.google.gson.Gson
import tracking.EventTracker

class JsEventTracker(
    private val tracker: JavaScriptTracker
) : EventTracker {

    override fun trackEvent(
        upaId: String,
        eventName: String?,
        eventAttributes: Map<String, Any>?
    ) {
        val event = mapOf(
            "upaId" to upaId,
            "eventName" to eventName,
            "eventAttributes" to eventAttributes
        )
        val json = Gson().toJson(event)
        tracker.trackInJavaScript(EventType.EVENT_TRACKER, json)
    }
}
