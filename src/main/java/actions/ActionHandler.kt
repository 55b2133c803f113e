package actions

import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

/** Runs one action of a bar element. */
fun interface ActionHandler {
    fun handle(action: WlAction)
}
