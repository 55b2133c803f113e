/*
 * Turns the two default web-view navigation bar contexts, search-box and title-only, into a plain
 * WebViewNavigationBarContext with the same url. Any other context is returned unchanged.
 */
package app.navigationbar.context

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.SearchBoxWebViewDefaultNavigationBarContext

object NavigationBarContextMapper {

    /**
     * Both default variants become the same type, and only the url is carried over. For example, a
     * title-only context with a given url yields a WebViewNavigationBarContext holding that url.
     */
    fun toWebViewContext(context: NavigationBarContext): NavigationBarContext =
        when (context) {
            is SearchBoxWebViewDefaultNavigationBarContext -> WebViewNavigationBarContext(context.url)
            is OnlyTitleWebViewDefaultNavigationBarContext -> WebViewNavigationBarContext(context.url)
            else -> context
        }
}
