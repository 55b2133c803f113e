/*
 * One process-wide instance, reached through getInstance; each generateId call returns a fresh
 * random UUID string, never a cached one.
 */
package navigationid

import java.util.UUID

/** Gives each configuration of a bar a new id, shared by the trackers of that bar. */
class NavigationIdProvider private constructor() {

    fun generateId(): String = UUID.randomUUID().toString()

    companion object {
        private val instance = NavigationIdProvider()

        fun getInstance(): NavigationIdProvider = instance
    }
}
