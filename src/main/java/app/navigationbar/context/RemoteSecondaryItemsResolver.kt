/*
 * Finds the remote secondary items for a bar context. It asks a fixed list of SecondaryItemSource
 * objects, built once per resolver over the given repository. The list holds only
 * WebViewSecondaryItemSource, so only contexts of that source's type get items.
 */
package app.navigationbar.context

import app.navigation.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import navigationbar.regex.SecondaryItemSource
import navigationbar.regex.WebViewSecondaryItemSource

class RemoteSecondaryItemsResolver(
    navigationBarRepository: NavigationBarRepository,
) : SecondaryItemsResolver {

    /**
     * Built at construction, so pointing the resolver at a different repository takes a new
     * resolver.
     */
    private val providers: List<SecondaryItemSource> = listOf(
        WebViewSecondaryItemSource(navigationBarRepository),
    )

    override fun resolve(navigationBarContext: NavigationBarContext): List<SecondaryItem>? {
        // The first source with a matching type wins, so list order sets priority; no match
        // returns null, not an empty list.
        val provider = providers.firstOrNull {
            it.type == navigationBarContext.type
        }

        return provider?.items
    }
}
