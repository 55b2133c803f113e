/*
 * The common contract of the cache, file and remote config sources that the composite source
 * consults.
 */
package app.navigation.config

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

/**
 * One place the bar config model can come from; null when it has none.
 */
interface NavigationBarConfigSource {
    fun getNavigationBarConfig(): NavigationBarConfigModel?
}
