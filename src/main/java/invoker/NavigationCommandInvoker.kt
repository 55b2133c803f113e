/*
 * Each action goes to the CommandManager in list order; if one throws, the actions after it don't
 * run.
 */
package invoker

import command.CommandManager
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

/** Runs the actions of a clicked bar element, in their order. */
class NavigationCommandInvoker(private val commandManager: CommandManager) {
    fun execute(actions: List<WlAction?>) {
        // An action of an unknown type is parsed as null and skipped.
        actions.filterNotNull().forEach { commandManager.execute(it) }
    }
}
