/*
 * Resolves the navigation bar configuration by asking up to three sources in a fixed order and
 * returning the first non-null model. A companion object keeps one shared source for the process.
 * It builds the default wiring lazily under a lock on the first getOrCreate call and lets module
 * code replace or clear it. The default wiring asks a loader backed by NavigationConfigStorage
 * over LocalFileStorage first, then NavigationConfigCache, then NavigationConfigRemote.
 */
package app.navigation.config

import android.content.Context
import app.navigation.config.cache.NavigationConfigCache
import app.navigation.config.local.NavigationConfigLoader
import app.navigation.config.remote.NavigationConfigRemote
import storage.NavigationConfigStorage
import app.storage.LocalFileStorage
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

class CompositeNavigationBarSource(
    private val primarySource: NavigationBarConfigSource?,
    private val fallbackSource: NavigationBarConfigSource?,
    private val cachedSource: NavigationBarConfigSource?
) : NavigationBarConfigSource {
    /**
     * A later source is asked only when every earlier one is absent or returns null, and the
     * result is null if all three do; e.g. cached returns null and primary returns a model, so
     * fallback is never called.
     */
    override fun getNavigationBarConfig(): NavigationBarConfigModel? =
        cachedSource?.getNavigationBarConfig()
            ?: primarySource?.getNavigationBarConfig()
            ?: fallbackSource?.getNavigationBarConfig()

    companion object {
        private var instance: NavigationBarConfigSource? = null

        fun getInstance(): NavigationBarConfigSource? = instance

        internal fun setInstance(instance: NavigationBarConfigSource?) {
            Companion.instance = instance
        }

        fun getOrCreate(
            context: Context
        ): NavigationBarConfigSource {
            // The source is created once and then reused by every caller, including
            // NavigationBarRepositoryImpl.
            return getInstance() ?: synchronized(this) {
                // Checked again inside the lock so a thread that waited while another built the
                // source returns that one instead of building a second.
                getInstance()?.let { return it }
                val repository = createDefault(context = context)
                setInstance(instance = repository)
                repository
            }
        }

        private fun createDefault(
            context: Context
        ): NavigationBarConfigSource {
            val localFileStorage = LocalFileStorage(context = context)
            val navigationConfigCache = NavigationConfigCache()
            val navigationConfigRemote = NavigationConfigRemote()
            val navigationConfigLocal = NavigationConfigLoader(
                navigationConfigStorage = NavigationConfigStorage(localFileStorage = localFileStorage)
            )

            // Slot order, not the parameter names, sets precedence: the file-backed loader in
            // cachedSource is asked first, the cache second, the remote last.
            return CompositeNavigationBarSource(
                primarySource = navigationConfigCache,
                fallbackSource = navigationConfigRemote,
                cachedSource = navigationConfigLocal
            )
        }
    }
}
