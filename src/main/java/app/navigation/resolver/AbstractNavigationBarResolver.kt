/*
 * Base for resolvers that pick a navigation bar config from the repository's config model.
 * Subclasses supply type, match against the rules from findRulesForType, and fall back to
 * findDefaultConfig when no rule matches.
 */
package app.navigation.resolver

import app.navigation.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

abstract class AbstractNavigationBarResolver(
    private val repository: NavigationBarRepository,
) : NavigationBarResolver {

    /**
     * Reads the config model on every call. Returns null if the model, its navigation configs or
     * the rule list is missing, and drops null rules before comparing types.
     */
    protected fun findRulesForType(): List<NavigationBarRule>? {
        return repository.getConfigModel()?.navigationConfigs?.rules
            ?.filterNotNull()
            ?.filter { it.type == type }
    }

    protected fun findDefaultConfig(
        webViewDefaultNavigationBarContext: WebViewDefaultNavigationBarContext = OnlyTitleWebViewDefaultNavigationBarContext(),
    ): NavigationBarConfig? {
        // Returns the first default config whose main type the context accepts. The only-title
        // context is used when the caller passes none.
        return repository.getConfigModel()?.navigationConfigs?.defaultToolbarConfigList
            ?.firstOrNull { webViewDefaultNavigationBarContext.canResolve(it.main?.type) }
    }
}
