/*
 * A null last update means no download time is saved.
 */
package storage

/** Keeps when the navigation bar configuration was last downloaded. */
interface PartnerNavigationBarStorage {
    fun getLastUpdate(): Long?

    fun saveLastUpdate(lastUpdate: Long)
}
