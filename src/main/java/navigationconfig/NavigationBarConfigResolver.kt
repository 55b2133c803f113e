/*
 * Picks a navigation bar configuration by passing the context to the first resolver whose type
 * equals the context's type. Resolvers are tried in a fixed order: web view, then native, then
 * default. All three share one repository.
 */
package navigationconfig

import validator.NavigationValidator
import app.navigation.repository.NavigationBarRepository
import app.navigation.resolver.DefaultNavigationBarResolver
import app.navigation.resolver.NativeNavigationBarResolver
import app.navigation.resolver.WebViewNavigationBarResolver
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

class NavigationBarConfigResolver(
    navigationBarRepository: NavigationBarRepository
) : NavigationBarConfigProvider {

    private val resolvers = listOf(
        WebViewNavigationBarResolver(NavigationValidator(), navigationBarRepository),
        NativeNavigationBarResolver(navigationBarRepository),
        DefaultNavigationBarResolver(navigationBarRepository)
    )

    override fun getConfig(navigationBarContext: NavigationBarContext): NavigationBarConfig? {
        // find returns the first match, so if two resolvers report the same type, the earlier list
        // entry wins. A type with no resolver makes the whole result null.
        val navigationBarResolver = resolvers.find { it.type == navigationBarContext.type }
        return navigationBarResolver?.resolve(navigationBarContext)
    }
}
