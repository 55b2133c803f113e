/*
 * RemoteSecondaryItemsResolver implements this. A null result means no source serves the context's
 * type, which differs from an empty list.
 */
package app.navigationbar.context

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Gives the remote secondary items for a context, before their conditions are checked.
 */
interface SecondaryItemsResolver {
    fun resolve(navigationBarContext: NavigationBarContext): List<SecondaryItem>?
}
