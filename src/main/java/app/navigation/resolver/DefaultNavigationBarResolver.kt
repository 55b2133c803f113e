/*
 * Resolver for type DEFAULT. It uses no rules and returns the first default config whose main type
 * the given web view default context accepts, or null when none does.
 */
package app.navigation.resolver

import app.navigation.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

class DefaultNavigationBarResolver(
    navigationBarRepository: NavigationBarRepository
) : AbstractNavigationBarResolver(navigationBarRepository) {

    override val type: String
        get() = "DEFAULT"

    override fun resolve(context: NavigationBarContext): NavigationBarConfig? {
        // The context must be a WebViewDefaultNavigationBarContext; any other context throws
        // ClassCastException here.
        return resolveWebViewDefault(context as WebViewDefaultNavigationBarContext)
    }

    fun resolveWebViewDefault(
        context: WebViewDefaultNavigationBarContext
    ): NavigationBarConfig? = findDefaultConfig(context)
}
