/*
 * getCommands is called on every execute; the first factory whose type matches wins, and a fresh
 * handler is created per run.
 */
package command

import actions.ActionHandlerFactory
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

/** Runs bar actions with the handler factory of their type; an action of no known type is skipped. */
abstract class CommandManager {
    abstract fun getCommands(): Set<ActionHandlerFactory>

    fun execute(action: WlAction) {
        getCommands().firstOrNull { it.type == action.type }?.create()?.handle(action)
    }
}
