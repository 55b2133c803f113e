/*
 * Handles share actions by running the injected share callback; the action's own fields are not
 * read.
 */
package share

import functions.Action
import actions.ActionHandler
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ShareWlAction

class ShareActionHandler(private val share: Action) : ActionHandler {

    override fun handle(action: WlAction) {
        // The cast throws ClassCastException for any non-share action, so only share actions may
        // be routed here.
        action as ShareWlAction
        handleShare(action)
    }

    fun handleShare(action: ShareWlAction) {
        share()
    }
}
