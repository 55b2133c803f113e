/*
 * Implementations map one NavigationBarContext to its NavigationBarConfig; every caller must
 * handle the null result before using a config.
 */
package navigationconfig

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

/**
 * Gives the bar config for a screen context, or null when none applies.
 */
interface NavigationBarConfigProvider {
    fun getConfig(navigationBarContext: NavigationBarContext): NavigationBarConfig?
}
