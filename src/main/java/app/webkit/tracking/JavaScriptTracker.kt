/*
 * The event arrives already serialised: callers pass a JSON string, not an object.
 */
package app.webkit.tracking

import com.pelrorix.wrapper.EventType

/** Receives tracked events as JSON for the JavaScript side, on the channel [EventType] names. */
interface JavaScriptTracker {
    fun trackInJavaScript(eventType: EventType, json: String)
}
