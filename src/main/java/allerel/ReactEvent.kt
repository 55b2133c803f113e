/*
 * Wraps an event name and an optional payload map as a React Native UI event sent to one surface
 * and view tag.
 */
package allerel

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class ReactEvent constructor(
    private val eventName: String,
    private val data: WritableMap?,
    surfaceId: Int,
    viewTag: Int
) :
    Event<ReactEvent>(surfaceId, viewTag) {

    override fun getEventData(): WritableMap? {
        return data
    }

    override fun getEventName(): String {
        return eventName
    }
}
