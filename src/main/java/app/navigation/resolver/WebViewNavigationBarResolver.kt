/*
 * Resolver for type WEB_VIEW. Once the validator accepts the context URL, the first rule whose
 * regex matches that URL's path and query supplies the config, else the only-title default. A URL
 * the validator rejects yields null without reading any rules.
 */
package app.navigation.resolver

import android.net.Uri
import app.navigation.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.WebViewNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import validator.NavigationValidator

class WebViewNavigationBarResolver(
    private val navigationValidator: NavigationValidator,
    navigationBarRepository: NavigationBarRepository
) : AbstractNavigationBarResolver(navigationBarRepository) {

    override val type: String
        get() = "WEB_VIEW"

    override fun resolve(context: NavigationBarContext): NavigationBarConfig? {
        return resolveWebView(context as WebViewNavigationBarContext)
    }

    fun resolveWebView(context: WebViewNavigationBarContext): NavigationBarConfig? {
        return if (navigationValidator.isValid(context.url)) {
            findRulesForType()
                ?.firstOrNull {
                    it as WebViewNavigationBarRule
                    // A rule with no regex never matches. matches() needs the whole string, so the
                    // pattern /a does not match /a?x=1.
                    it.regex?.let { regex ->
                        regex.toRegex().matches(context.url!!.getPathWithQuery())
                    } ?: false
                }
                ?.navigationConfig ?: findDefaultConfig()
        } else {
            null
        }
    }

    private fun String.getPathWithQuery(): String {
        val uri: Uri = Uri.parse(this)
        return uri.encodedPath + (uri.query?.let { "?" + it } ?: "")
    }
}
