/*
 * Forwards a track action to the tracker as an event named by the action's action field. The
 * action's extras and its category are sent as the event's properties.
 */
package track

import logging.Logger
import actions.ActionHandler
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.TrackWlAction

class TrackActionHandler(private val tracker: Logger?) : ActionHandler {

    override fun handle(action: WlAction) {
        action as TrackWlAction
        handleTrack(action)
    }

    fun handleTrack(action: TrackWlAction) {

        // If action or category is missing, an error is reported instead of tracking. With a null
        // tracker, neither happens.
        if (action.action == null || action.category == null) {
            tracker?.error(Exception("TrackWlAction is not valid"), this::class.simpleName)
        } else {
            val data = mutableMapOf<String, String>()
            action.extras?.forEach { (key, value) ->
                data[key] = value
            }
            // Category is written after the extras, so an extra keyed category is replaced; extras
            // {category=x} with category y sends y.
            data["category"] = action.category ?: ""
            tracker?.track(action.action ?: "", data)
        }
    }
}
