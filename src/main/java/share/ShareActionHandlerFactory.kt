/*
 * Registers under type SHARE and makes a new share handler on each create call, all using the same
 * callback.
 */
package share

import functions.Action
import actions.ActionHandler
import actions.ActionHandlerFactory

class ShareActionHandlerFactory(private val share: Action) : ActionHandlerFactory {

    override val type: String = "SHARE"

    override fun create(): ActionHandler =
        ShareActionHandler(share)
}
