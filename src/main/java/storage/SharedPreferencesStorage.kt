/*
 * Keeps the last download time as a Long under one preferences key.
 */
package storage

import android.content.SharedPreferences

class SharedPreferencesStorage(private val preferences: SharedPreferences) : PartnerNavigationBarStorage {

    /**
     * contains tells a never-saved value (null) from a saved 0, which getLong's default alone
     * could not.
     */
    override fun getLastUpdate(): Long? =
        if (preferences.contains(LAST_UPDATE_KEY)) preferences.getLong(LAST_UPDATE_KEY, 0L) else null

    override fun saveLastUpdate(lastUpdate: Long) {
        preferences.edit().putLong(LAST_UPDATE_KEY, lastUpdate).apply()
    }

    private companion object {
        const val LAST_UPDATE_KEY = "last_update"
    }
}
