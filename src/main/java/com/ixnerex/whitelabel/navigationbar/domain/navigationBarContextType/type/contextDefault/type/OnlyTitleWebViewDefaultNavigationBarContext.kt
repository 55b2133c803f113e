/*
 * Default web-view context for the title-only case; its url defaults to null, so it can be built
 * with no arguments.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext

@Keep
class OnlyTitleWebViewDefaultNavigationBarContext(url: String? = null) :
    WebViewDefaultNavigationBarContext(
        url
    ) {
    /**
     * Returns true only for the exact string "TITLE"; null, or any other casing, gives false.
     */
    override fun canResolve(value: String?): Boolean {
        return "TITLE" == value
    }
}
