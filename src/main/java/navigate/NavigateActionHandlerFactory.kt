/*
 * Every handler created here calls the same navigate callback given to the constructor, so all
 * NAVIGATE actions share it.
 */
package navigate

import actions.ActionHandler
import actions.ActionHandlerFactory
import com.ixnerex.whitelabel.utils.actions.core.action.actions.NavigateWlAction

/** NAVIGATE: hands the action's url to the navigate callback. */
class NavigateActionHandlerFactory(private val navigate: (String) -> Unit) : ActionHandlerFactory {
    override val type: String = "NAVIGATE"

    /**
     * A null url is skipped without calling navigate.
     */
    override fun create(): ActionHandler = ActionHandler { action ->
        (action as NavigateWlAction).url?.let(navigate)
    }
}
