/*
 * A resolver is chosen by comparing its type string with the context's type. resolve may return
 * null when it yields no config.
 */
package app.navigation.resolver

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

/**
 * Picks the bar config for the contexts whose type equals [type].
 */
interface NavigationBarResolver {
    val type: String

    fun resolve(context: NavigationBarContext): NavigationBarConfig?
}
