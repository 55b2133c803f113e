/*
 * Resolver for type NATIVE. It takes the first NATIVE rule whose nativeId equals the context's,
 * else the only-title default config.
 */
package app.navigation.resolver

import app.navigation.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.NativeNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.NativeNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

class NativeNavigationBarResolver(
    navigationBarRepository: NavigationBarRepository
) : AbstractNavigationBarResolver(navigationBarRepository) {

    override val type: String
        get() = "NATIVE"

    override fun resolve(context: NavigationBarContext): NavigationBarConfig? {
        return resolveNative(context as NativeNavigationBarContext)
    }

    fun resolveNative(context: NativeNavigationBarContext): NavigationBarConfig? {
        // findRulesForType keeps only NATIVE-typed rules. A missing rule list, no match, or a
        // matching rule with a null navigationConfig all fall through to the default.
        return (findRulesForType() as List<NativeNavigationBarRule>?)
            ?.firstOrNull { it.nativeId == context.nativeId }
            ?.navigationConfig ?: findDefaultConfig()
    }
}
