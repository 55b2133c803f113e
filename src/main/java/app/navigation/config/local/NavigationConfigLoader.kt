/*
 * Wraps PartnerNavigationBarFileStorage.getConfiguration so that any Exception it throws becomes a
 * logged error and a null model.
 */
package app.navigation.config.local

import app.navigation.config.NavigationBarConfigSource
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import logging.LogTag
import storage.PartnerNavigationBarFileStorage

/**
 * The local source: the config the last download saved, read on every call so a new download
 * shows on the next bar. An unreadable file is logged and gives null.
 */
class NavigationConfigLoader(
    private val navigationConfigStorage: PartnerNavigationBarFileStorage
) : NavigationBarConfigSource {

    override fun getNavigationBarConfig(): NavigationBarConfigModel? = try {
        navigationConfigStorage.getConfiguration()
    } catch (exception: Exception) {
        LogTag.logError(
            throwable = exception,
            subTag = "NavigationConfigLoader",
            message = "Failed to read NAVBAR configuration"
        )
        // The caller sees the same null it gets from a source that simply has no config.
        null
    }
}
