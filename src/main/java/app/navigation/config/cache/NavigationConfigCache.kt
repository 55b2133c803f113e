/*
 * Returns null on every call and keeps no state, so building or sharing instances of it costs
 * nothing.
 */
package app.navigation.config.cache

import app.navigation.config.NavigationBarConfigSource
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

/**
 * The in-memory source. Nothing in this code puts a model in memory, so it has none and the
 * composite reads the file.
 */
class NavigationConfigCache : NavigationBarConfigSource {
    override fun getNavigationBarConfig(): NavigationBarConfigModel? = null
}
