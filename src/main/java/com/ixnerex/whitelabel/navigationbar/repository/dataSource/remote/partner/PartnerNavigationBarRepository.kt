/*
 * Declares the suspend call that loads the navigation bar configuration, plus one lazily built
 * instance shared across the process. getInstance builds the implementation on first use. It wires
 * in the config API, a file-backed configuration store, a refresh validator and a private
 * SharedPreferences store for the last update time.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner

import android.content.Context
import app.config.ConfigApi
import validator.ConfigurationHourRefreshValidator
import storage.NavigationConfigStorage
import storage.SharedPreferencesStorage
import app.storage.LocalFileStorage
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

interface PartnerNavigationBarRepository {
    suspend fun getNavigationBarConfiguration(isReturningFromBackground: Boolean): NavigationBarConfigModel?

    companion object {
        @Volatile
        private var instance: PartnerNavigationBarRepository? = null
        fun getInstance(
            context: Context
        ): PartnerNavigationBarRepository {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check keeps two racing threads from both building one. @Volatile makes the
            // finished write visible to other threads.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = createRepository(context)
                }
            }
            return instance as PartnerNavigationBarRepository
        }

        // Only the context passed on the first successful call is used, and later callers'
        // contexts are ignored. Only the SharedPreferences lookup goes through applicationContext.
        private fun createRepository(context: Context): PartnerNavigationBarRepository = PartnerNavigationBarRepositoryImpl(
            service = ConfigApi.create(context),
            partnerNavigationBarFileStorage = NavigationConfigStorage(
                LocalFileStorage(context)
            ),
            configurationHourRefreshValidator = ConfigurationHourRefreshValidator(),
            partnerNavigationBarStorage = SharedPreferencesStorage(
                context.applicationContext.getSharedPreferences(
                    "navigation_bar_configuration_shared_preferences",Context.MODE_PRIVATE
                )
            )
        )
    }
}
