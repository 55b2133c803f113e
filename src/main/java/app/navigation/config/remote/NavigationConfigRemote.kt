/*
 * Like the cache, it returns null on every call and holds no state, so it never supplies a model
 * itself.
 */
package app.navigation.config.remote

import app.navigation.config.NavigationBarConfigSource
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

/**
 * The remote source. The download runs in NavigationBarWorker and reaches the bar only through
 * the saved file, so nothing is fetched here.
 */
class NavigationConfigRemote : NavigationBarConfigSource {
    override fun getNavigationBarConfig(): NavigationBarConfigModel? = null
}
