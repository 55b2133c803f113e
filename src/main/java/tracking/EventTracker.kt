/*
 * Event name and attributes may be null; implementations decide how to handle that.
 */
package tracking

/** Receives the events that web pages ask the app to track. */
interface EventTracker {
    fun trackEvent(upaId: String, eventName: String?, eventAttributes: Map<String, Any>?)
}
