/*
 * Single, lazily created app-state tracker: the first caller's context is kept and contexts passed
 * later are ignored.
 */
package navigation.lifecycle

import android.content.Context

interface NavigationBarAppState {
    fun start()

    companion object Factory {

        @Volatile
        private var cachedInstance: NavigationBarAppState? = null

        @Synchronized
        private fun createInstance(context: Context): NavigationBarAppState = NavigationBarAppStateLifecycleImpl(context)

        fun getInstance(context: Context): NavigationBarAppState {
            cachedInstance?.let { return it }
            synchronized(this) {
                // Rechecks inside the lock so threads that raced past the unlocked check still
                // share one instance.
                return cachedInstance ?: createInstance(context).also { cachedInstance = it }
            }
        }
    }
}
