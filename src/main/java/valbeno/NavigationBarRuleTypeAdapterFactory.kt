/*
 * Provides the Gson factory that maps NavigationBarRule JSON to its web-view or native subtype by
 * the value of the "type" field.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.NativeNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.WebViewNavigationBarRule
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

class NavigationBarRuleTypeAdapterFactory : TypeAdapterFactoryProvider {
    override fun create(): TypeAdapterFactory {
        // The chain is rebuilt on every create() call; "NATIVE" maps to NativeNavigationBarRule
        // and "WEB_VIEW" to WebViewNavigationBarRule.
        return RuntimeTypeAdapterFactory.of<NavigationBarRule>(
            NavigationBarRule::class.java, "type"
        )
            .registerSubtype(WebViewNavigationBarRule::class.java, "WEB_VIEW")
            .registerSubtype(NativeNavigationBarRule::class.java, "NATIVE")
    }

    companion object
}
