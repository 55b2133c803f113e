/*
 * Implementations map each SecondaryItemAction to a result; ViewGroupStateResolver answers Get and
 * gives None for anything else.
 */
package stateresolver

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult

/** Answers queries about the secondary items shown. */
interface SecondaryItemsStateResolver {
    fun resolve(action: SecondaryItemAction): SecondaryItemActionResult
}
