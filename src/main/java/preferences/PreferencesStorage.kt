/*
 * Subclasses supply only the file name; putString and getString share one SharedPreferences opened
 * on first use.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/** String values in the private preferences file named by [getStorageKey]. */
abstract class PreferencesStorage(private val context: Context) {
    abstract fun getStorageKey(): String

    /**
     * Lazy, so the abstract getStorageKey is not called before the subclass is initialised.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(getStorageKey(), Context.MODE_PRIVATE)
    }

    /**
     * apply writes in the background; a null value removes the key.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = preferences.getString(key, null)
}
