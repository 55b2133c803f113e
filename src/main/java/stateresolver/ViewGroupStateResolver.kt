/*
 * resolve scans only the container's direct children, in order, and returns the first view whose
 * tag is a matching SecondaryItem, together with that item. Views with other tags are skipped.
 */
package stateresolver

import android.view.ViewGroup
import androidx.core.view.children
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Finds a secondary item among the container's views, whose tags hold their items. An item is
 * named as the secondary-items log names it: its id in upper case, or its type when it has none.
 */
class ViewGroupStateResolver(private val container: ViewGroup) : SecondaryItemsStateResolver {

    /**
     * Example: an item with id "cart" answers to "CART", and one with a null id and type "SEARCH"
     * answers to "SEARCH"; the type is compared as it is, not upper-cased.
     */
    override fun resolve(action: SecondaryItemAction): SecondaryItemActionResult = when (action) {
        is SecondaryItemAction.Get -> container.children
            .firstOrNull { (it.tag as? SecondaryItem)?.let { item -> (item.id?.uppercase() ?: item.type) == action.secondaryItemId } == true }
            ?.let { SecondaryItemActionResult.Get(it, it.tag as SecondaryItem) }
            ?: SecondaryItemActionResult.None
        else -> SecondaryItemActionResult.None
    }
}
