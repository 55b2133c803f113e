/*
 * create is the only way to build it and returns the UpaIdRepository interface. Every read after
 * the first returns the saved id, so it stays the same across launches until the preferences are
 * cleared.
 */
package settings

import android.content.SharedPreferences
import tracking.UpaIdRepository
import java.util.UUID

/** Keeps the upaId in the app's preferences; the first read makes a random one and saves it. */
class TrackingSettings private constructor(private val preferences: SharedPreferences) : UpaIdRepository {

    override val upaId: String
        get() = preferences.getString(UPA_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(UPA_ID, it).apply() }

    companion object {
        private const val UPA_ID = "upaId"

        fun create(preferences: SharedPreferences): UpaIdRepository = TrackingSettings(preferences)
    }
}
