/*
 * Default web-view context for the search box case; unlike the title-only variant, the caller must
 * pass the url.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext

@Keep
class SearchBoxWebViewDefaultNavigationBarContext(url: String?) :
    WebViewDefaultNavigationBarContext(
        url
    ) {
    /**
     * Returns true only for exactly "SEARCH_BOX_V2"; null or any other value gives false.
     */
    override fun canResolve(value: String?): Boolean {
        return value == "SEARCH_BOX_V2"
    }
}
