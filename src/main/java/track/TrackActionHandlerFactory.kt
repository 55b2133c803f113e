/*
 * Registers under type TRACK and builds track handlers that share one tracker, LogTag.tracker
 * unless another is given.
 */
package track

import logging.LogTag
import logging.Logger
import actions.ActionHandler
import actions.ActionHandlerFactory

class TrackActionHandlerFactory(private val tracker: Logger? = LogTag.tracker) :
    ActionHandlerFactory {

    override val type: String = "TRACK"

    override fun create(): ActionHandler =
        TrackActionHandler(tracker)
}
