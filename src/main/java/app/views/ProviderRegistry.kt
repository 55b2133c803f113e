package app.views

import providers.DefaultProvider

object ProviderRegistry {

    /**
     * Lookup scans this list in order, so an earlier entry wins when keys collide.
     */
    private val providers = listOf<Provider>(DefaultProvider())

    // Returns the first registered provider whose key matches, or null when none does.
    fun findProvider(key: String?): Provider? {
        return providers.firstOrNull { it.key().equals(key) }
    }
}
