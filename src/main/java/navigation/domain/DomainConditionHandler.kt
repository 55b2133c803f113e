/*
 * Decides DOMAIN conditions for web view contexts. It picks the matcher whose type equals the
 * condition's match type and tests the page URL against the app context's domain items.
 */
package navigation.domain

import app.navigationbar.conditions.NavigationBarConditionHandler
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.DomainCondition
import exactmatch.ExactDomainMatcher
import matchers.DomainMatcher
import navigation.app.NavigationBarAppContext
import wildcardmatch.WildcardDomainMatcher

class DomainConditionHandler(private val appContext: NavigationBarAppContext?) : NavigationBarConditionHandler() {

    override val type: String = "DOMAIN"

    /**
     * List order sets precedence: the first matcher whose getType equals the condition's matchType
     * is used.
     */
    private val matchers: List<DomainMatcher> = listOf(ExactDomainMatcher(), WildcardDomainMatcher())

    override fun matches(context: NavigationBarContext, condition: Condition): Boolean {
        // Both casts assume a web view context and a domain condition; any other type throws here.
        return matchesDomain(context as WebViewNavigationBarContext, condition as DomainCondition)
    }

    fun matchesDomain(navigationBarContext: WebViewNavigationBarContext, condition: DomainCondition): Boolean {
        // Yields false when the URL or matchType is null or no matcher has that type; a null app
        // context or items list hands the matcher an empty list.
        return navigationBarContext.url?.let { url ->
            condition.matchType?.let { type ->
                matchers.firstOrNull { it.getType() == type }?.let { matcher ->
                    return matcher.matches(url, appContext?.items.orEmpty())
                }
            }
        } ?: false
    }
}
