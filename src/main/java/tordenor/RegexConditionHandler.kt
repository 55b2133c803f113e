/*
 * matches casts its inputs and delegates to matchesRegex. That method takes the page URL from the
 * WebView context and hands it, with the condition's pattern list, to the matcher named by the
 * condition's match type.
 */
package tordenor

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.RegexListCondition
import app.navigationbar.conditions.NavigationBarConditionHandler
import pathmatcher.UrlPathRegexMatcher
import querymatcher.QueryRegexMatcher

class RegexConditionHandler : NavigationBarConditionHandler() {

    override val type: String = "REGEX"

    /**
     * Only these two matchers are consulted; another PathRegexMatcher is reachable only once it is
     * listed here.
     */
    private val matchers = listOf(
        UrlPathRegexMatcher(),
        QueryRegexMatcher()
    )

    /**
     * Both casts throw ClassCastException unless this handler only receives WebView contexts and
     * regex-list conditions.
     */
    override fun matches(context: NavigationBarContext, condition: Condition) =
        matchesRegex(
            context as WebViewNavigationBarContext,
            condition as RegexListCondition
        )

    /**
     * Callers already holding a typed context and condition can call this directly and skip the
     * casts.
     */
    fun matchesRegex(
        navigationBarContext: WebViewNavigationBarContext,
        condition: RegexListCondition
    ): Boolean {
        // A missing URL or regex list counts as no match.
        val url = navigationBarContext.url ?: return false
        val regex = condition.regex ?: return false
        // The first matcher whose type equals matchType wins; an unknown type yields false.
        val matcher = matchers.firstOrNull { it.type == condition.matchType }
        return matcher?.matchesPath(regex, url) ?: false
    }
}
